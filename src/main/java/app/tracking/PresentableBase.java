/*
 * A final Presentable subtype whose protected constructor passes null to Presentable. getPresenter
 * returns the stored presenter field, and getDelegate always returns null.
 */
package app.tracking;

import app.presentation.Delegate;
import app.presentation.Presenter;

public final class PresentableBase extends Presentable<PresentableBase> {
    private Presenter presenter;

    public final Presenter getPresenter() {
        return this.presenter;
    }

    public final Delegate getDelegate() {
        return null;
    }

    protected PresentableBase() {
        super(null);
    }
}
