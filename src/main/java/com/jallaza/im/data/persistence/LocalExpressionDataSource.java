/*
 * Gives access to stored expressions through a DAO supplied at construction. Every method forwards
 * its arguments and returns the DAO's result without extra logic, scheduling or change events, so
 * blocking calls run on the caller's thread and getExpressionsRx leaves threading to the
 * subscriber.
 */
package com.jallaza.im.data.persistence;

import com.jallaza.im.data.ExpressionDataSource;

import io.reactivex.Flowable;

import java.util.List;

public class LocalExpressionDataSource implements ExpressionDataSource {

    private ExpressionDao mDao;

    public LocalExpressionDataSource(ExpressionDao dao) {
        mDao = dao;
    }

    @Override
    public List<Long> insertExpressions(List<Expression> expressionList) {

        return mDao.insertExpressions(expressionList);
    }

    @Override
    public Long insertExpression(Expression expression) {
        return mDao.insertExpression(expression);
    }

    @Override
    public List<Expression> getExpressions() {
        return mDao.getExpressions();
    }

    @Override
    public Flowable<List<Expression>> getExpressionsRx() {
        return mDao.getExpressionsRx();
    }

    @Override
    public Expression getExpressionByMd(String md5) {
        // The lookup key is an md5 string, forwarded as given.
        return mDao.getExpressionByMd(md5);
    }

    @Override
    public int updateExpression(Expression... expression) {
        // The varargs array passes straight through, so one call can update several rows and
        // return the count the DAO reports.
        return mDao.updateExpression(expression);
    }

    @Override
    public int getMaxWeight() {
        // Used together with getExpressionCnt by callers that order expressions; the value comes
        // unchanged from the DAO's query.
        return mDao.getMaxWeight();
    }

    @Override
    public int getExpressionCnt() {
        return mDao.getExpressionCnt();
    }

    @Override
    public int deleteExpressions(Expression... expressions) {
        return mDao.deleteExpressions(expressions);
    }
}
