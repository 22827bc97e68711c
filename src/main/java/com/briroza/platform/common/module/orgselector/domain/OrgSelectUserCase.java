/*
 * Loads the child organizations of a parent node from the local user database as an RxJava Single.
 * The database query runs on the IO scheduler, and the result is delivered on the Android main
 * thread.
 */
package com.briroza.platform.common.module.orgselector.domain;

import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.framework.view.tree.Node;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class OrgSelectUserCase {

    /**
     * 获取组织数据
     *
     * @param parentId 父节点ID
     * @param level    level
     * @return 组织
     */
    public Single<List<Node>> nextNodesRX(String parentId, int level) {
        // The query runs only when the Single is subscribed, and runs again on each subscription;
        // level + 1 selects the level below the caller's, so level 0 returns level-1 nodes.
        return Single.create((SingleOnSubscribe<List<Node>>) emitter -> {
            List<Node> nodes = UserDao.getInstance(BaseApplication.getInstance()).getNextOrgNodes(parentId, level + 1);
            emitter.onSuccess(nodes);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
