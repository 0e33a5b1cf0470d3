/*
 * Returns the service host name for the selected environment. ALPHA gives a fixed literal, and QA
 * and PRODUCTION read string resources from the app context. The environment field starts as
 * PRODUCTION and no method in this class changes it.
 */
package app.config2;

import infra.App;
import infra.HostResources;

public class HostResolver {

    private Environment environment = Environment.PRODUCTION;

    public String getHost() {
        switch (environment) {
            case ALPHA:
                return "lptag-a.liveperson.net";
            case QA:
                return App.instance.getContext().getResources().getString(HostResources.QA_HOST);
            case PRODUCTION:
            default:
                return App.instance.getContext().getResources().getString(HostResources.PRODUCTION_HOST);
        }
    }
    public enum Environment {
        PRODUCTION,
        ALPHA,
        QA
    }
}
