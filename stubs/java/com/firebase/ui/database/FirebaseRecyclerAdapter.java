// Stand-in for FirebaseUI's FirebaseRecyclerAdapter: keeps the children a query delivers and binds each as a model object.
package com.firebase.ui.database;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.Query;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final Class<T> modelClass;
    private final int modelLayout;
    private final Class<VH> viewHolderClass;
    private final List<Map<String, Object>> snapshots = new ArrayList<>();

    public FirebaseRecyclerAdapter(Class<T> modelClass, int modelLayout, Class<VH> viewHolderClass, Query ref) {
        this.modelClass = modelClass;
        this.modelLayout = modelLayout;
        this.viewHolderClass = viewHolderClass;
        // Only added children are applied; the library's adapter also handles changed, moved and
        // removed children.
        ref.addChildListener(new Query.ChildListener() {
            @Override
            public void onChildAdded(Map<String, Object> value) {
                snapshots.add(value);
                notifyItemInserted(snapshots.size() - 1);
            }

            @Override
            public void onDataChanged() {
                FirebaseRecyclerAdapter.this.onDataChanged();
            }
        });
    }

    /** Called once the query's first load has ended, even with no child, and after each later batch. */
    protected void onDataChanged() {
    }

    /** The stored fields set on a model made with its no-arg constructor. */
    public T getItem(int position) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            // Each key must match a field declared on the model class itself, or an
            // IllegalStateException is thrown; values are set directly on the field, not through
            // setters.
            for (Map.Entry<String, Object> value : snapshots.get(position).entrySet()) {
                Field field = modelClass.getDeclaredField(value.getKey());
                field.setAccessible(true);
                field.set(model, value.getValue());
            }
            return model;
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    protected abstract void populateViewHolder(VH viewHolder, T model, int position);

    @Override
    public int getItemCount() {
        return snapshots.size();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        populateViewHolder(holder, getItem(position), position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(modelLayout, parent, false);
        try {
            return viewHolderClass.getConstructor(View.class).newInstance(view);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
