// Stand-in for the Skype for Business App SDK (com.microsoft.office.sfb.appsdk), which no registry
// serves. Only the members the old meeting module calls; a meeting is joined locally, without a server.
package com.microsoft.office.sfb.appsdk;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * ArrayList whose add and remove tell the list callbacks the inserted or removed range.
 */
class ObservableArrayList<T> extends ArrayList<T> implements ObservableList<T> {

    private final CopyOnWriteArrayList<OnListChangedCallback> callbacks = new CopyOnWriteArrayList<>();

    @Override
    public void addOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        callbacks.addIfAbsent(callback);
    }

    @Override
    public void removeOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        callbacks.remove(callback);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean add(T item) {
        super.add(item);
        for (OnListChangedCallback callback : callbacks) {
            callback.onItemRangeInserted(this, size() - 1, 1);
        }
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean remove(Object item) {
        int index = indexOf(item);
        if (index < 0) {
            return false;
        }
        super.remove(index);
        for (OnListChangedCallback callback : callbacks) {
            callback.onItemRangeRemoved(this, index, 1);
        }
        return true;
    }
}
