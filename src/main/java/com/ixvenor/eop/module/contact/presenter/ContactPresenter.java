/*
 * Contract between the contact list screen and its presenter: org-tree lookups returned as
 * Observables, plus commands that load, add or remove followed contacts.
 */
package com.ixvenor.eop.module.contact.presenter;

import android.content.Context;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.briroza.platform.common.module.user.entities.AttentionBean;
import com.briroza.platform.framework.view.tree.Node;

import io.reactivex.Observable;

import java.util.List;

public interface ContactPresenter extends BasePresenter<ContactPresenter.ContactView> {
    Observable<List<Node>> nextLevelRX(String ps, int source);
    Observable<Node> getCompany(String Company);
    void getAttentions();
    void delAttation(String id);
    void addAttationEmpIds(List<String> empIds);
    void getAttentionNet();
    /**
     * Reports whether the server attention list has already been fetched; the fragment uses it to
     * choose between network and local loading.
     */
    boolean isRequested();


    /**
     * Loaded lists are pushed to the view through upDateAttentions.
     */
    interface ContactView extends BaseView {
        void upDateAttentions(List<AttentionBean> cn);
        Context getmContext();

    }
}
