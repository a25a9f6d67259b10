package com.obrorio.trap2;

// One node of a LinkedList: the stored object and the node after it
public class Link {
    public Object data;
    public Link next;
}
