/*
 * Contract for tracking the member lists of calls by call id. It allows reading, updating and
 * counting members, and provides a stream of (callId, members) pairs for change notifications.
 */
package com.jallaza.oaapp.call.service;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import io.reactivex.Observable;

import java.util.List;

public interface ICallMembers {
    void updateMembers(int uid, @NonNull String callId, @NonNull List<String> members);

    @Nullable
    List<String> getMembers(@NonNull String callId);

    List<String> getMembersWithUpdate(@NonNull String call);

    int getCount(@NonNull String callId);

    @NonNull
    Observable<Pair<String, List<String>>> getCountObservable();
}
