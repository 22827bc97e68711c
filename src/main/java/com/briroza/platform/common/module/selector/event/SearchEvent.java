package com.briroza.platform.common.module.selector.event;

import com.briroza.platform.framework.view.tree.Node;

import java.util.List;

/**
 * Posted on EventBus with the people found by a picker search; outside with the typed mail address
 * when nobody matched and the address may be picked as an outsider.
 */
public class SearchEvent {
    private List<Node> nodes;
    private boolean outside;
    private String email;

    public List<Node> getNodes() {
        return nodes;
    }

    public void setNodes(List<Node> nodes) {
        this.nodes = nodes;
    }

    public boolean isOutside() {
        return outside;
    }

    public void setOutside(boolean outside) {
        this.outside = outside;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
