/*
 * Pairs a collection name with any content object, such as one of the BaseContent report
 * subclasses, since content is typed Object.
 */
package com.valvirex.openapi.business.po.report;

public class CollectionReport {
    private String collection;
    private Object content;

    /**
     * Leaves both collection and content null.
     */
    public CollectionReport() {
    }

    public CollectionReport(String collection, Object content) {
        this.collection = collection;
        this.content = content;
    }

    public String getCollection() {
        return collection;
    }

    public Object getContent() {
        return content;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public void setContent(Object content) {
        this.content = content;
    }
}
