/*
 * Defines the contract between the expression manager screen and its presenter. The presenter
 * takes count, load, delete, add, pin and gallery requests and answers through ExpressionView
 * callbacks. onSelectExpNumChange appears on both sides, so the adapter reports the selection size
 * to the presenter, which passes it on to the view.
 */
package com.jallaza.im.ui.expression;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.jallaza.im.data.persistence.Expression;

import java.util.List;

public interface ExpressionPresenter extends BasePresenter<ExpressionPresenter.ExpressionView> {
    interface ExpressionView extends BaseView {
        void updateExpressionCnt(int cnt);

        void updateData(List<Expression> expressions);

        void deleteComplete(List<Expression> expression);

        void addComplete(Expression expression);

        void topComplete();

        void onSelectExpNumChange(int cnt);

        void confirmImage(String path);
    }

    void updateExpressionsCnt();
    void updateExpressions();

    void deleteExpressions(List<Expression> expressions);

    void addExpression(String path);

    void topExpressions(List<Expression> selectedExpressions);

    void onSelectExpNumChange(int cnt);

    void openGallery();

}
