package com.garlavo.headerrecyclerview.composite;

/**
 * This interface used to make sure the content area is not blocked.
 */
interface OverlayInsetsViewAware {


}
