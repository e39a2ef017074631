// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore): an in-memory document store.
package com.google.firebase.firestore;

/** A collection: a query over all its documents, and the factory of their references. */
public class CollectionReference extends Query {

    CollectionReference(String path) {
        super(path);
    }

    /** A new document with a random id; the id is known at once, the document exists once written. */
    public DocumentReference document() {
        return new DocumentReference(collectionPath + "/" + Store.autoId());
    }

    public DocumentReference document(String documentPath) {
        if (documentPath == null) throw new NullPointerException("Provided document path must not be null");
        return new DocumentReference(Store.checkPath(collectionPath + "/" + documentPath, false));
    }
}
