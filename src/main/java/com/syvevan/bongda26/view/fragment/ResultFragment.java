/*
 * Shows one dated set of results for a province code, with the results table, two row-paired
 * head/tail tables and three statistics tables. showData accepts one of three model types, chooses
 * a Kqxs entry and its statistics list, records that entry's date in lastDate, and hands both to
 * showResults, which fills the tables. An exception in showData swaps the content for the empty
 * view, while one in the statistics step hides only that section. Pull-to-refresh asks the
 * KqxsFragment to reload and clears the spinner after a fixed delay.
 */
package com.syvevan.bongda26.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.syvevan.bongda26.R;
import com.syvevan.bongda26.model.Kqlog;
import com.syvevan.bongda26.model.Kqmtmn;
import com.syvevan.bongda26.model.Kqxs;
import com.syvevan.bongda26.utils.AdsHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ResultFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    TextView headerKqText;
    TextView statsHeaderView;
    TextView emptyView;
    /**
     * Read from the "PASS_MA_TINH" argument; it picks the entry in the Kqmtmn branch and the
     * province name in the header.
     */
    String provinceCode;
    ScrollView scrollView;
    Context context;
    LinearLayout kqxsLayout;
    LinearLayout kqmbLayout;
    LinearLayout kqmtmnLayout;
    LinearLayout statsLayout;
    /**
     * Re-pointed by showData to the table inside whichever layout is shown, since both layouts
     * hold a view with the id table_kq.
     */
    TableLayout resultTable;
    TableLayout headTable;
    TableLayout tailTable;
    Handler handler = new Handler();
    SwipeRefreshLayout refreshLayout;
    /**
     * The date of the last result shown (any branch); empty until the first one. With it empty,
     * the Kqlog branch compares entries against the current time.
     */
    String lastDate = "";
    TableLayout minTable;
    TableLayout maxTable;
    TableLayout doubleTable;
    /**
     * Parses the dd-MM-yyyy dates of the Kqlog branch; lastDate must use the same pattern, or the
     * parse throws and the empty view is shown.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

    /**
     * The code is stored in the arguments and read back in onCreate(Bundle).
     */
    public static ResultFragment newInstance(String maTinh) {

        ResultFragment fragment = new ResultFragment();
        Bundle args = new Bundle();
        args.putString("PASS_MA_TINH", maTinh);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run after onCreateView: the normal path and the catch block both use the view fields.
     */
    public void showData(Object object) {
        Kqxs kqxs;
        String ngay = "";
        List<List<List<Object>>> result = null;
        try {
            kqxsLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            if (object instanceof Kqxs) {
                kqxs = (Kqxs) object;
                lastDate = kqxs.getNgay();
                ngay = kqxs.getNgay();
                // A plain Kqxs carries its own statistics in Thongke1, and only kqmbLayout is
                // shown.
                result = (List<List<List<Object>>>) kqxs.getThongke1();
                kqmbLayout.setVisibility(View.VISIBLE);
                kqmtmnLayout.setVisibility(View.GONE);
                resultTable = (TableLayout) kqmbLayout.findViewById(R.id.table_kq);
                headerKqText = (TextView) kqmbLayout.findViewById(R.id.txt_header_kq);
            } else if (object instanceof Kqmtmn) {

                Kqmtmn kqmtmn = (Kqmtmn) object;
                int selected = 0;
                // Picks the last entry whose Matinh equals provinceCode. With no match, selected
                // stays 0 and the first entry is shown.
                for (int j = 0; j < kqmtmn.getData().size(); j++) {
                    if (provinceCode.equals(kqmtmn.getData().get(j).getMatinh())) {
                        selected = j;
                    }
                }
                kqxs = kqmtmn.getData().get(selected);
                lastDate = kqxs.getNgay();

                kqmbLayout.setVisibility(View.GONE);
                kqmtmnLayout.setVisibility(View.VISIBLE);
                resultTable = (TableLayout) kqmtmnLayout.findViewById(R.id.table_kq);
                headerKqText = (TextView) kqmtmnLayout.findViewById(R.id.txt_header_kq);

                ngay = kqxs.getNgay();
                // The same index in selected picks the statistics, so getData() and getThongke1()
                // must be in the same order.
                result = (List<List<List<Object>>>) ((List) kqmtmn.getThongke1()).get(selected);
            } else {
                Kqlog kqlog = (Kqlog) object;
                List<String> dt = kqlog.getDt();
                // An empty dt makes this get throw, which ends in the empty view.
                ngay = dt.get(0);
                // shown is the last index whose date is after lastDate, plus one. Example: with 3
                // entries where only entries 0 and 1 are later, shown = 2. With none later, shown
                // stays 0 and dt.get(0) is shown; with all later, shown stops at the last (oldest)
                // entry.
                int shown = 0;
                // move to the entry after the last date that was shown
                for (int i = 0; i < dt.size() - 1; i++) {
                    // With lastDate empty the reference is the current time. An entry dated the
                    // current day parses to midnight, which is before now, so it does not count as
                    // later.
                    Calendar today = Calendar.getInstance();
                    if (!lastDate.equals("")) {
                        today.setTime(dateFormat.parse(lastDate));
                    }
                    Calendar newDate = Calendar.getInstance();

                    // The loop stops before the last index, so shown never goes past dt.size() - 1
                    // and the get calls below stay in range for dt.
                    newDate.setTime(dateFormat.parse(dt.get(i)));
                    if (today.before(newDate)) {
                        shown = i + 1;
                        ngay = dt.get(shown);
                    }
                }

                // Storing the chosen date makes the next Kqlog call compare its entries against it
                // instead of against now.
                lastDate = dt.get(shown);

                // dt, Data_log or Data, and Thongke3 or Thongke2 are all indexed by shown, so
                // they must be parallel. Data_log wins when non-empty, and Thongke3 wins when
                // non-null.
                if (kqlog.getData_log() != null && kqlog.getData_log().size() > 0) {
                    kqxs = kqlog.getData_log().get(shown);
                } else {
                    kqxs = kqlog.getData().get(shown);
                }

                if (kqlog.getThongke3() != null) {
                    result = (List<List<List<Object>>>) ((List) kqlog.getThongke3()).get(shown);
                } else {
                    result = (List<List<List<Object>>>) ((List) kqlog.getThongke2()).get(shown);
                }

            }

            // ngay, kqxs and result all come from the same chosen index, so the header, tables and
            // statistics describe one date.
            showResults(ngay, kqxs, result, provinceCode);
        } catch (Exception ex) {
            kqxsLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void showResults(String ngay, Kqxs kqxs, List<List<List<Object>>> value, String provinceCode) {
        // listMaTinh and listTinh are parallel arrays. A code found at index i shows listTinh[i],
        // and an unknown code falls back to index 0.
        String[] listMaTinh = getResources().getStringArray(R.array.listMaTinh);
        String[] listTinh = getResources().getStringArray(R.array.listTinh);
        int selectId = 0;
        for (int i = 0; i < listMaTinh.length; i++) {
            if (provinceCode.equals(listMaTinh[i])) {
                selectId = i;
                break;
            }
        }
        String tinh = listTinh[selectId];
        headerKqText.setText(context.getString(R.string.header_kq) + " " + tinh + " : " + ngay);
        statsHeaderView.setText(context.getString(R.string.header_tk) + " " + ngay);
        List<String> result;

        // cellIndex counts cells across all rows in reading order, and cells past result.size()
        // are cleared. Example: 3 rows of 2 cells with 5 values leave the last cell empty.
        int cellIndex = 0;
        if (kqxs.getData() != null) {
            // The getData list is preferred, and getKetqua is used only when it is null.
            result = kqxs.getData();
        } else {
            result = kqxs.getKetqua();
        }
        for (int i = 0; i < resultTable.getChildCount(); i++) {
            TableRow row = (TableRow) resultTable.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                TextView item = (TextView) row.getChildAt(j);
                item.setText(cellIndex < result.size() ? result.get(cellIndex) : "");
                cellIndex++;
            }
        }
        // Head and tail rows are paired by index, so tailTable needs at least as many rows as
        // headTable; only cell 1 of each row is written.
        for (int i = 0; i < headTable.getChildCount(); i++) {
            TableRow dauRow = (TableRow) headTable.getChildAt(i);
            TableRow duoiRow = (TableRow) tailTable.getChildAt(i);
            TextView dauItem = (TextView) dauRow.getChildAt(1);
            TextView duoiItem = (TextView) duoiRow.getChildAt(1);
            List<String> dau = null;
            try {
                dau = (List<String>) kqxs.getDau();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            List<String> dit = null;
            try {
                dit = (List<String>) kqxs.getDit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Rows past the end of a list keep their previous text, unlike the results table,
            // where extra cells are cleared.
            if (dau != null) {
                if (i < dau.size()) {
                    // Html.fromHtml renders any markup in the entry instead of showing it as text.
                    dauItem.setText(Html.fromHtml(dau.get(i)));
                }
            }
            if (dit != null) {
                if (i < dit.size()) {
                    duoiItem.setText(Html.fromHtml(dit.get(i)));
                }
            }
        }
        try {
            // value holds three lists (max, min, double), each of pairs whose first item may be a
            // Double. A Double such as 12.0 is shown as 12, and the second item is shown with
            // toString().
            if (value.size() > 0) {
                statsLayout.setVisibility(View.VISIBLE);
                int pairIndex = 0;
                // pairIndex walks the pairs across all rows, two cells per pair, and maxRow's cell
                // count sets the pairs per row for all three tables. Example: 2 rows of 6 cells
                // use pairIndex 0 to 5.
                for (int i = 0; i < maxTable.getChildCount(); i++) {
                    TableRow maxRow = (TableRow) maxTable.getChildAt(i);
                    TableRow minRow = (TableRow) minTable.getChildAt(i);
                    TableRow doubleRow = (TableRow) doubleTable.getChildAt(i);
                    // Integer division gives the pairs per row; in a row with 7 cells, 3 pairs are
                    // filled and the seventh cell is left as it was.
                    for (int j = 0; j < maxRow.getChildCount() / 2; j++) {
                        TextView maxItemA = (TextView) maxRow.getChildAt(j * 2);
                        TextView maxItemB = (TextView) maxRow.getChildAt((j * 2) + 1);
                        TextView minItemA = (TextView) minRow.getChildAt(j * 2);
                        TextView minItemB = (TextView) minRow.getChildAt((j * 2) + 1);
                        TextView doubleItemA = (TextView) doubleRow.getChildAt(j * 2);
                        TextView doubleItemB = (TextView) doubleRow.getChildAt((j * 2) + 1);
                        // A max or min list shorter than the pairs walked throws here, and the
                        // catch then hides the whole statistics section.
                        if (value.get(0).get(pairIndex).get(0) instanceof Double) {
                            maxItemA.setText(String.valueOf(((Double) value.get(0).get(pairIndex).get(0)).intValue()));
                        } else {
                            maxItemA.setText(value.get(0).get(pairIndex).get(0).toString());
                        }
                        maxItemB.setText(value.get(0).get(pairIndex).get(1).toString());
                        if (value.get(1).get(pairIndex).get(0) instanceof Double) {
                            minItemA.setText(String.valueOf(((Double) value.get(1).get(pairIndex).get(0)).intValue()));
                        } else {
                            minItemA.setText(value.get(1).get(pairIndex).get(0).toString());
                        }
                        minItemB.setText(value.get(1).get(pairIndex).get(1).toString());
                        // The double list may be shorter. Pairs without an entry are hidden, and
                        // pairs with one are shown again, since the same cells are reused for
                        // every date.
                        if (pairIndex < value.get(2).size()) {
                            doubleItemA.setVisibility(View.VISIBLE);
                            doubleItemB.setVisibility(View.VISIBLE);
                            if (value.get(2).get(pairIndex).get(0) instanceof Double) {
                                doubleItemA.setText(String.valueOf(((Double) value.get(2).get(pairIndex).get(0)).intValue()));
                            } else {
                                doubleItemA.setText(value.get(2).get(pairIndex).get(0).toString());
                            }
                            doubleItemB.setText(value.get(2).get(pairIndex).get(1).toString());
                        } else {
                            doubleItemA.setVisibility(View.GONE);
                            doubleItemB.setVisibility(View.GONE);
                        }
                        pairIndex++;
                    }

                }
            } else {
                // An empty statistics list hides the section instead of leaving stale numbers.
                statsLayout.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            statsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // kqxsLayout starts hidden and is shown only when showData runs.
        View view = inflater.inflate(R.layout.fragment_kqmb, container, false);
        kqxsLayout = (LinearLayout) view.findViewById(R.id.ln_kqxs);
        kqmbLayout = (LinearLayout) view.findViewById(R.id.ln_kqmb);
        kqmtmnLayout = (LinearLayout) view.findViewById(R.id.ln_kqmtmn);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.ln_refresh);
        refreshLayout.setOnRefreshListener(this);
        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        statsHeaderView = (TextView) view.findViewById(R.id.txt_header_tk);
        headTable = (TableLayout) view.findViewById(R.id.table_dau);
        tailTable = (TableLayout) view.findViewById(R.id.layout_duoi);
        statsLayout = (LinearLayout) view.findViewById(R.id.ln_tk);

        maxTable = (TableLayout) view.findViewById(R.id.table_tk_12_max);
        minTable = (TableLayout) view.findViewById(R.id.table_tk_12_min);
        doubleTable = (TableLayout) view.findViewById(R.id.table_tk_12_double);
        emptyView = (TextView) view.findViewById(R.id.txt_empty);
        kqxsLayout.setVisibility(View.GONE);

        LinearLayout adLayout = (LinearLayout) view.findViewById(R.id.ln_native_audience);
        // The native ad uses the context kept by onAttach, which runs before onCreateView.
        AdsHelper.showNativeAdLarge(context, adLayout, R.string.native_ad_audience_kqxs);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Without arguments getArguments() returns null, and the exception is caught, leaving
            // provinceCode null.
            provinceCode = getArguments().getString("PASS_MA_TINH");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // The KqxsFragment is found by the tag equal to its class name, so nothing reloads unless
        // it was added with that tag.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(KqxsFragment.class.getName());
        if (fragment != null) {
            ((KqxsFragment) fragment).refreshData();
        }
        // The spinner is cleared after 500 ms whether or not the reload has finished.
        stopRefreshing();
    }

    private void stopRefreshing() {
        // The handler was created when the fragment was constructed, so the runnable runs on that
        // thread's looper.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 500);
    }
}
