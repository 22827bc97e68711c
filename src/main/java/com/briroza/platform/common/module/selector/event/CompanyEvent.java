package com.briroza.platform.common.module.selector.event;

import com.briroza.platform.framework.view.tree.Node;

/**
 * Posted on EventBus with the logged-in user's company node, the root of the picker's org tree.
 */
public class CompanyEvent {
    private boolean success;
    private Node node;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Node getNode() {
        return node;
    }

    public void setNode(Node node) {
        this.node = node;
    }
}
