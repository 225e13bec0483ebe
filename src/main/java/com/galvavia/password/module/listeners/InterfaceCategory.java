/*
 * Callback for reacting to a category click, with the category passed as a plain Object.
 */
package com.galvavia.password.module.listeners;

public interface InterfaceCategory {
    void onCategoryClicked(Object categoryEntity);
}
