/*
 * Base for executable tasks bound to a brand. The package-private constructor limits subclasses to
 * this package.
 */
package app.task;

import sdk.Executable;

public abstract class Task implements Executable {
    Task() { }

    public void onRun(ConnectionTask connectionTask) { }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    protected String brandId;
}
