/*
 * Subclass of FragmentPresenter that adds no members of its own.
 */
package com.drarotor.library.ui;

public abstract class BaseFragment extends FragmentPresenter {
}
