/*
 * Request body for deleting expressions: Gson writes the userExpressions list, with each entry
 * holding an image's digest and URL.
 */
package com.jallaza.im.ui.expression.bean;

import java.util.List;

public class DeleteExpressionBean {
    List<ExpressionBean> userExpressions;

    public List<ExpressionBean> getUserExpressions() {
        return userExpressions;
    }

    public void setUserExpressions(List<ExpressionBean> userExpressions) {
        this.userExpressions = userExpressions;
    }
}
