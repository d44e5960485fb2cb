/*
 * Declares an empty interface with no methods, usable only as a common type.
 */
package com.privania.seafood.presenter.base;

public interface IView {

}
