// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore): an in-memory document store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Filters and orders over one collection. Equality and range filters match only documents that
 * have the field with a value of the same kind; documents without an orderBy field are left out;
 * ties, and queries without orderBy, are ordered by document id.
 */
public class Query {

    public enum Direction {
        ASCENDING, DESCENDING
    }

    static final int EQUAL = 0;
    static final int GREATER_OR_EQUAL = 1;
    static final int LESS_OR_EQUAL = 2;

    final String collectionPath;
    final List<Object[]> filters;   // {field, operator, value}
    final List<Object[]> orders;    // {field, direction}

    Query(String collectionPath) {
        this(collectionPath, Collections.<Object[]>emptyList(), Collections.<Object[]>emptyList());
    }

    private Query(String collectionPath, List<Object[]> filters, List<Object[]> orders) {
        this.collectionPath = collectionPath;
        this.filters = filters;
        this.orders = orders;
    }

    public Query whereEqualTo(String field, Object value) {
        return where(field, EQUAL, value);
    }

    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        return where(field, GREATER_OR_EQUAL, value);
    }

    public Query whereLessThanOrEqualTo(String field, Object value) {
        return where(field, LESS_OR_EQUAL, value);
    }

    public Query orderBy(String field, Direction direction) {
        List<Object[]> more = new ArrayList<>(orders);
        more.add(new Object[]{field, direction});
        return new Query(collectionPath, filters, more);
    }

    public Task<QuerySnapshot> get() {
        return Store.query(this);
    }

    private Query where(String field, int operator, Object value) {
        List<Object[]> more = new ArrayList<>(filters);
        more.add(new Object[]{field, operator, Store.copy(value, false)});
        return new Query(collectionPath, more, orders);
    }
}
