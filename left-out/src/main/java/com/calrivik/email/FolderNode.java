/*
 * Immutable tree node that pairs one email folder with a raw list of child nodes. Equality and
 * hashing are by value over both fields, so two separately built trees with equal folders and
 * equal child lists compare equal.
 */
package com.calrivik.email;

import java.util.List;

public final class FolderNode {
    public final List children;
    public final EmailFolder folder;

    public FolderNode(EmailFolder folder, List children) {
        this.folder = folder;
        this.children = children;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof FolderNode) {
            FolderNode folderNode = (FolderNode) obj;
            // Both fields are dereferenced, so a node with a null folder or null children throws
            // here.
            if (this.folder.equals(folderNode.folder) && this.children.equals(folderNode.children)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Example: folder hash 2 and children hash 5 give 5 + 2 * 31 = 67.
        return this.children.hashCode() + (this.folder.hashCode() * 31);
    }

    @Override
    public String toString() {
        return "FolderNode(folder=" + this.folder + ", children=" + this.children + ")";
    }
}
