package com.ixvenor.eop.module.workbench.model;

/**
 * One button that a web page puts on the title bar (nativeMenu): an image or a text, and the page's JS
 * function to call on a click. The same bean as the h5web module's, under the name this module's pages import.
 */
public class Menu extends com.briroza.platform.h5web.workbench.model.Menu {
}
