// Stand-in for the host framework's data-model node: a name, a content, a folder URI and children.
package org.keridwen.modelling.data.model.model.node;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataNode {

    private final String name;

    private volatile Object content;

    private volatile URI nodeURI;

    private final List<DataNode> children = new CopyOnWriteArrayList<>();

    public DataNode(final String aName) {
        this(aName, null);
    }

    public DataNode(final String aName, final Object aContent) {
        name = aName;
        content = aContent;
    }

    public String getName() {
        return name;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(final Object aContent) {
        content = aContent;
    }

    public URI getNodeURI() {
        return nodeURI;
    }

    public void setNodeURI(final URI aNodeURI) {
        nodeURI = aNodeURI;
    }

    public void addChild(final DataNode child) {
        children.add(child);
    }

    public List<DataNode> getChildren() {
        return children;
    }

    public void clear() {
        children.clear();
    }

    protected <T extends DataNode> List<T> getChildren(final Class<T> type) {
        final List<T> found = new ArrayList<>();
        for (final DataNode child : children) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
        }
        return found;
    }

    /**
     * @return the child of that type added last, or null
     */
    protected <T extends DataNode> T getLastChild(final Class<T> type) {
        final List<T> found = getChildren(type);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }
}
