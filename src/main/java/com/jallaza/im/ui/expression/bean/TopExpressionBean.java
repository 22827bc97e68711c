/*
 * Request body for pinning expressions. topUserExpression fills userExpressionTops with one entry
 * per expression, holding its server id and the weight it has just assigned. Gson serializes the
 * body as a list of id and sortWeight objects.
 */
package com.jallaza.im.ui.expression.bean;

import java.util.List;

public class TopExpressionBean {
    List<ExpressionWeightBean> userExpressionTops;

    /**
     * One entry of the pinning request, holding a server id and its new sortWeight.
     */
    public static class ExpressionWeightBean {
        long id;
        int sortWeight;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getSortWeight() {
            return sortWeight;
        }

        public void setSortWeight(int sortWeight) {
            this.sortWeight = sortWeight;
        }
    }

    public List<ExpressionWeightBean> getUserExpressionTops() {
        return userExpressionTops;
    }

    public void setUserExpressionTops(List<ExpressionWeightBean> userExpressionTops) {
        this.userExpressionTops = userExpressionTops;
    }
}
