/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.ixraren.vassdk.ui.widget.test;

public class DeleteAbleListView {
}
