/*
 * Shows a logged result for one region and date, with its result grid, two side tables and three
 * statistics tables. loadData sends a LotteryResultRequest for selectedDate and selectedRegion.
 * onResult passes the reply to showLogData, which picks the region's layout, matches the date to
 * an entry index, and hands that entry and its statistics to showResult to fill the tables. The
 * province spinner, date picker, calendar long-press, swipe-to-refresh and onResume each update
 * the shared selection fields and call loadData. onError, or any exception in showLogData, swaps
 * the result layout for emptyText.
 */
package com.syvevan.bongda26.view.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.syvevan.bongda26.R;
import com.syvevan.bongda26.model.Kqlog;
import com.syvevan.bongda26.model.Kqxs;
import com.syvevan.bongda26.service.LotteryResultRequest;
import com.syvevan.bongda26.service.ResponseListener;
import com.syvevan.bongda26.utils.AdRequests;
import com.syvevan.bongda26.utils.AdsHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class LogKqxsActivity extends AppCompatActivity
        implements DatePickerDialog.OnDateSetListener, SwipeRefreshLayout.OnRefreshListener, ResponseListener {

    TableLayout kqTable;
    TextView headerKqText;
    TableLayout dauTable;
    TableLayout duoiTable;
    TextView headerTkText;
    TableLayout maxTable;
    TableLayout minTable;
    TableLayout doubleTable;
    SwipeRefreshLayout refreshLayout;
    LotteryResultRequest kqxsLoader;
    LinearLayout kqxsLayout;
    LinearLayout kqmbLayout;
    LinearLayout kqmtmnLayout;
    LinearLayout statsLayout;
    ScrollView scrollView;
    String[] provinceNames;
    String[] provinceCodes;
    TextView emptyText;
    Handler handler;
    /**
     * Holds the chosen day as dd-MM-yyyy text, or empty for the default request. showLogData
     * overwrites it with the date of the entry actually shown, so later reloads and the date
     * picker start from that day.
     */
    String selectedDate;
    /**
     * Holds a province code from R.array.listMaTinh and is sent with each request. In showLogData,
     * "129" selects kqmbLayout and any other code selects kqmtmnLayout.
     */
    String selectedRegion;
    /**
     * Stays true until the first response or error. While it is set, the spinner's listener does
     * not load, so the first load comes from onResume alone.
     */
    boolean firstLoad;
    /**
     * Holds the spinner position, which getDropDownView highlights.
     */
    int selectedIndex;
    /**
     * Uses the same pattern as the formatter in onDateSet, so the strings written there, and the
     * dates in the response list, can be parsed here.
     */
    SimpleDateFormat dateFormat;

    public LogKqxsActivity() {
        handler = new Handler();
        selectedDate = "";
        selectedRegion = "129";
        firstLoad = true;
        selectedIndex = 0;
        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    }

    /**
     * Writes into whichever kqTable and headerKqText showLogData has just pointed at, so it must
     * run after that choice. The date argument is shown in both headers.
     */
    private void showResult(String date, Kqxs objectLog, List<List<List<Object>>> statistics, String tinh) {
        // falls back to the first province when the code is not found
        int positionTinh = 0;
        for (int i = 0; i < provinceCodes.length; i++) {
            if (tinh.equals(provinceCodes[i])) {
                positionTinh = i;
                break;
            }
        }
        String tenTinh = provinceNames[positionTinh];
        headerKqText.setText(getString(R.string.header_kq) + " " + tenTinh + " : " + date);
        headerTkText.setText(getString(R.string.header_tk) + " " + date);
        TableRow row;
        TextView cell;
        int cellIndex = 0;
        List<String> listKetQua;
        // getData is used when it is not null, and getKetqua only otherwise. If both are null, the
        // size call below throws, and the catch in showLogData shows emptyText.
        if (objectLog.getData() != null) {
            listKetQua = objectLog.getData();
        } else {
            listKetQua = objectLog.getKetqua();
        }
        for (int i = 0; i < kqTable.getChildCount(); i++) {
            row = (TableRow) kqTable.getChildAt(i);
            // Fills the result cells row by row, with one running index across all rows. With rows
            // of 3 cells, cell 0 of the second row takes entry 3. Cells past the end of the list
            // are cleared, so no number of an earlier result stays.
            for (int j = 0; j < row.getChildCount(); j++, cellIndex++) {
                cell = (TextView) row.getChildAt(j);
                cell.setText(cellIndex < listKetQua.size() ? listKetQua.get(cellIndex) : "");
            }
        }
        TableRow rowMau;
        TextView leftText;
        TextView rightText;
        List<String> listDau = null;
        List<String> listDuoi = null;
        // Rows of the two side tables are paired by index, so duoiTable needs at least as many
        // rows as dauTable, and child 1 of each row is the text cell. Entries may hold HTML, which
        // Html.fromHtml renders. Rows past the end of a list keep the text they had before.
        for (int i = 0; i < dauTable.getChildCount(); i++) {
            rowMau = (TableRow) dauTable.getChildAt(i);
            TableRow rowDuoi = (TableRow) duoiTable.getChildAt(i);
            leftText = (TextView) rowMau.getChildAt(1);
            rightText = (TextView) rowDuoi.getChildAt(1);
            try {
                listDau = (List<String>) objectLog.getDau();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                listDuoi = (List<String>) objectLog.getDit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (listDau != null && i < listDau.size()) {
                leftText.setText(Html.fromHtml(listDau.get(i)));
            }
            if (listDuoi != null && i < listDuoi.size()) {
                rightText.setText(Html.fromHtml(listDuoi.get(i)));
            }
        }
        try {
            TextView maxItemA;
            TextView maxItemB;
            TextView minItemA;
            TextView minItemB;
            TextView doubleItemA;
            TextView doubleItemB;
            // statistics.get(0), get(1) and get(2) feed maxTable, minTable and doubleTable. Each
            // row holds cell pairs: cell 2j gets element 0 of an entry and cell 2j+1 gets element
            // 1, and pairIndex keeps counting across rows. Groups 0 and 1 need an entry for every
            // pair; a shorter group throws, and the catch hides the whole stats section.
            if (statistics.size() > 0) {
                statsLayout.setVisibility(View.VISIBLE);
                for (int i = 0, pairIndex = 0; i < maxTable.getChildCount(); i++) {
                    row = (TableRow) maxTable.getChildAt(i);
                    rowMau = (TableRow) minTable.getChildAt(i);
                    TableRow doubleRow = (TableRow) doubleTable.getChildAt(i);
                    for (int j = 0; j < row.getChildCount() / 2; j += 1, pairIndex++) {
                        maxItemA = (TextView) row.getChildAt(j * 2);
                        maxItemB = (TextView) row.getChildAt(j * 2 + 1);
                        minItemA = (TextView) rowMau.getChildAt(j * 2);
                        minItemB = (TextView) rowMau.getChildAt(j * 2 + 1);
                        doubleItemA = (TextView) doubleRow.getChildAt(j * 2);
                        doubleItemB = (TextView) doubleRow.getChildAt(j * 2 + 1);
                        // A numeric value that arrives as a Double, such as 7.0, is shown as "7"
                        // through intValue. Any other value is shown with toString.
                        if (statistics.get(0).get(pairIndex).get(0) instanceof Double) {
                            maxItemA.setText(String.valueOf(((Double) statistics.get(0).get(pairIndex).get(0)).intValue()));
                        } else {
                            maxItemA.setText(statistics.get(0).get(pairIndex).get(0).toString());
                        }
                        maxItemB.setText(statistics.get(0).get(pairIndex).get(1).toString());
                        if (statistics.get(1).get(pairIndex).get(0) instanceof Double) {
                            minItemA.setText(String.valueOf(((Double) statistics.get(1).get(pairIndex).get(0)).intValue()));
                        } else {
                            minItemA.setText(statistics.get(1).get(pairIndex).get(0).toString());
                        }
                        minItemB.setText(statistics.get(1).get(pairIndex).get(1).toString());
                        // Group 2 may be shorter. Pairs without an entry are hidden, and pairs with one
                        // are shown again, since the same cells are reused for every date.
                        if (pairIndex < statistics.get(2).size()) {
                            doubleItemA.setVisibility(View.VISIBLE);
                            doubleItemB.setVisibility(View.VISIBLE);
                            if (statistics.get(2).get(pairIndex).get(0) instanceof Double) {
                                doubleItemA.setText(String.valueOf(((Double) statistics.get(2).get(pairIndex).get(0)).intValue()));
                            } else {
                                doubleItemA.setText(
                                        statistics.get(2).get(pairIndex).get(0).toString());
                            }
                            doubleItemB.setText(statistics.get(2).get(pairIndex).get(1).toString());
                        } else {
                            doubleItemA.setVisibility(View.GONE);
                            doubleItemB.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                statsLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            statsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Posting defers the change to the view's queue, so it still takes effect when called before
     * the layout has been drawn, as in the load started from onResume.
     */
    private void showRefreshing() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
    }

    private void hideRefreshing() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onResult(Object obj) {
        // Cleared here and on error, so spinner selections reload once the first request has ended.
        firstLoad = false;
        hideRefreshing();
        showLogData(obj);
    }

    @Override
    public void onError(String error) {
        firstLoad = false;
        hideRefreshing();
        emptyText.setVisibility(View.VISIBLE);
        kqxsLayout.setVisibility(View.GONE);
    }

    /**
     * Called from onResult on each reply. It resets the visible layouts first, so a successful
     * reply always replaces an earlier empty state.
     */
    public void showLogData(Object obj) {
        hideRefreshing();
        try {
            kqxsLayout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            if (selectedRegion.equals("129")) {
                kqmbLayout.setVisibility(View.VISIBLE);
                kqmtmnLayout.setVisibility(View.GONE);
                // Repoints kqTable and headerKqText at the copies inside the region's layout, so
                // showResult fills the visible one.
                kqTable = kqmbLayout.findViewById(R.id.table_kq);
                headerKqText = kqmbLayout.findViewById(R.id.txt_header_kq);
            } else {
                kqmbLayout.setVisibility(View.GONE);
                kqmtmnLayout.setVisibility(View.VISIBLE);
                kqTable = kqmtmnLayout.findViewById(R.id.table_kq);
                headerKqText = kqmtmnLayout.findViewById(R.id.txt_header_kq);
            }
            // If obj is not a Kqlog, or a date fails to parse, or an index is out of range,
            // execution jumps to the catch below, which shows emptyText.
            Kqlog log = (Kqlog) obj;
            List<String> dt = log.getDt();
            String strDt = dt.get(0);
            int itemSelected = 0;
            // itemSelected ends one past the last index whose date is later than the chosen day.
            // With dt newest first as [D3, D2, D1] and D2 chosen, only i=0 passes, so entry 1 (D2)
            // is picked. With an empty selectedDate the comparison uses the current time, no past
            // entry is later, and entry 0 stays. A day earlier than every entry drives the index
            // to dt.size(), and dt.get then throws.
            for (int i = 0; i < dt.size(); i++) {
                Calendar calSelected = Calendar.getInstance();
                if (!selectedDate.equals("")) {
                    calSelected.setTime(dateFormat.parse(selectedDate));
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(dateFormat.parse(dt.get(i)));
                if (calSelected.before(cal)) {
                    itemSelected = (i + 1);
                    strDt = dt.get(itemSelected);
                }
            }
            // Storing the shown date makes the next reload and the next date-picker opening start
            // from this entry.
            selectedDate = dt.get(itemSelected);
            Kqxs item;
            List<List<List<Object>>> statistics;
            // data_log wins over data when it is non-empty. Both lists, and the statistics lists
            // below, are read at itemSelected, so they must line up with dt entry for entry.
            if (log.getData_log() != null && log.getData_log().size() > 0) {
                item = log.getData_log().get(itemSelected);
            } else {
                item = log.getData().get(itemSelected);
            }
            // thongke3 is preferred over thongke2. Each element is one entry's list of statistics
            // groups, which showResult reads as groups 0, 1 and 2.
            if (log.getThongke3() != null) {
                statistics = ((List<List<List<List<Object>>>>) log.getThongke3()).get(itemSelected);
            } else {
                statistics = ((List<List<List<List<Object>>>>) log.getThongke2()).get(itemSelected);
            }
            showResult(strDt, item, statistics, selectedRegion);
        } catch (Exception e) {
            kqxsLayout.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates a new request object on every call and sets the listener before fetchLog, so the
     * reply reaches onResult or onError, and both of those hide the spinner shown here.
     */
    public void loadData() {
        showRefreshing();
        kqxsLoader = new LotteryResultRequest(LogKqxsActivity.this);
        kqxsLoader.setListener(LogKqxsActivity.this);
        kqxsLoader.fetchLog(selectedDate, selectedRegion);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_kqxs);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("KQXS ngày");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        kqxsLayout = findViewById(R.id.ln_kqxs);
        kqmbLayout = findViewById(R.id.ln_kqmb);
        kqmtmnLayout = findViewById(R.id.ln_kqmtmn);
        refreshLayout = findViewById(R.id.ln_refresh);
        refreshLayout.setOnRefreshListener(this);
        scrollView = findViewById(R.id.scroll_view);
        // These root-level lookups are replaced in showLogData by the views inside the chosen
        // region layout.
        headerKqText = findViewById(R.id.txt_header_kq);
        headerTkText = findViewById(R.id.txt_header_tk);
        kqTable = findViewById(R.id.table_kq);
        dauTable = findViewById(R.id.table_dau);
        duoiTable = findViewById(R.id.layout_duoi);
        statsLayout = findViewById(R.id.ln_tk);
        maxTable = findViewById(R.id.table_tk_12_max);
        minTable = findViewById(R.id.table_tk_12_min);
        doubleTable = findViewById(R.id.table_tk_12_double);
        emptyText = findViewById(R.id.txt_empty);
        // Stays hidden until a response arrives; showLogData or onError then chooses between this
        // layout and emptyText.
        kqxsLayout.setVisibility(View.GONE);
        //load ads
        AdView adView = findViewById(R.id.adView);
        AdRequests.loadAd(adView);
        LinearLayout adContainer = findViewById(R.id.ln_native_audience);
        AdsHelper.showNativeAdLarge(this, adContainer, R.string.native_ad_audience_kqxs);

        // The two arrays are paired by index, code i with name i. showResult, the spinner adapter
        // and the spinner listener all rely on this pairing.
        provinceCodes = getResources().getStringArray(R.array.listMaTinh);
        provinceNames = getResources().getStringArray(R.array.listTinh);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_log_kqxs, menu);
        // The spinner sits inside the action view of action_tinh. The listener is attached before
        // the adapter.
        AppCompatSpinner spin = menu.findItem(R.id.action_tinh).getActionView().findViewById(R.id.spinner);
        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position,
                                       long id) {
                ((TextView) view).setTextColor(ContextCompat.getColor(LogKqxsActivity.this, R.color.colorTextWhite));
                // A new province clears selectedDate, so it loads its default entry rather than
                // the previously shown day.
                String[] listMaTinh = getResources().getStringArray(R.array.listMaTinh);
                selectedRegion = listMaTinh[position];
                selectedIndex = position;
                selectedDate = "";
                if (!firstLoad) {
                    scrollView.fullScroll(View.FOCUS_UP);
                    loadData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spin.setAdapter(new ArrayAdapter<String>(LogKqxsActivity.this, R.layout.item_spinner, provinceNames) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // Passing null instead of convertView inflates each drop-down row fresh, and every
                // row gets its background set from the current selectedIndex.
                View mView = super.getDropDownView(position, null, parent);
                if (position == selectedIndex) {
                    mView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorItemPressed));
                } else {
                    mView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorTransparent));
                }
                return mView;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses convertView when one is given, so the text is reset on every call.
                View v = convertView;
                if (v == null) {
                    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    v = inflater.inflate(R.layout.item_spinner, parent, false);
                }
                // Zero padding and a WRAP_CONTENT width let the toolbar spinner shrink to the
                // province name plus the arrow.
                parent.setPadding(0, 0, 0, 0);
                if (position < provinceNames.length) {
                    TextView textView = (TextView) v;
                    textView.setText(provinceNames[position] + "  ▾");
                    parent.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                return v;
            }
        });
        MenuItem item = menu.findItem(R.id.action_calendar);
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on selectedDate, or on today when the date is empty or cannot
                // be parsed. Capping it at the current time blocks future days.
                Calendar calendar = Calendar.getInstance();
                if (!selectedDate.equals("")) {
                    try {
                        calendar.setTime(dateFormat.parse(selectedDate));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                DatePickerDialog datePickerDialog = new DatePickerDialog(LogKqxsActivity.this, DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, LogKqxsActivity.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });
        // A long press returns to the default entry without opening the dialog.
        item.getActionView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                selectedDate = "";
                loadData();
                return true;
            }
        });
        return true;
    }

    /**
     * The month from DatePicker is zero-based, as Calendar.set expects, so it is passed through
     * unchanged.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calSelected = Calendar.getInstance();
        Calendar calToday = Calendar.getInstance();
        calSelected.set(year, month, dayOfMonth);
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        selectedDate = formatter.format(calSelected.getTime());
        String strDateToday = formatter.format(calToday.getTime());
        // Picking today stores an empty date, so today sends the same request as the default.
        if (selectedDate.equals(strDateToday)) {
            selectedDate = "";
        }
        scrollView.fullScroll(View.FOCUS_UP);
        loadData();
    }

    /**
     * Runs on every resume, including first start, so this is the load that firstLoad waits for.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void onRefresh() {
        loadData();
    }
}
