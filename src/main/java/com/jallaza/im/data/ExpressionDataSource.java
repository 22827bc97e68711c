/*
 * Data-access contract for Expression records: single and batch inserts hand back row ids, reads
 * come as a plain list or as a Flowable stream, and lookups, updates, deletes and aggregates work
 * on the stored entries.
 */
package com.jallaza.im.data;

import com.jallaza.im.data.persistence.Expression;

import io.reactivex.Flowable;

import java.util.List;

/**
 * 自定义表情DataSource
 */
public interface ExpressionDataSource {

    List<Long> insertExpressions(List<Expression> expressionList);

    Long insertExpression(Expression expression);

    List<Expression> getExpressions();

    Flowable<List<Expression>> getExpressionsRx();

    Expression getExpressionByMd(String md5);

    int updateExpression(Expression... expression);

    int getMaxWeight();

    int getExpressionCnt();

    int deleteExpressions(Expression... expressions);
}
