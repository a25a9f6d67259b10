package com.obrorio.trap2;

// A singly linked list that appends at the end, so a walk also
// reaches the entries added while it runs.
public class LinkedList {
    private Link first;
    private Link last;
    private int size;

    public void add(Object data) {
        Link lnk = new Link();
        lnk.data = data;
        if (last == null) {
            first = lnk;
        } else {
            last.next = lnk;
        }
        last = lnk;
        ++size;
    }

    public Link firstLink() {
        return first;
    }

    // Unlinks the node; its own next is left as it was so that a walk
    // can go on from it.
    public void delete(Link lnk) {
        Link prev = null;
        for (Link cur = first; cur != null; cur = cur.next) {
            if (cur == lnk) {
                if (prev == null) {
                    first = cur.next;
                } else {
                    prev.next = cur.next;
                }
                if (last == cur) {
                    last = prev;
                }
                --size;
                return;
            }
            prev = cur;
        }
    }

    public void removeAll() {
        first = null;
        last = null;
        size = 0;
    }

    public int size() {
        return size;
    }
}
