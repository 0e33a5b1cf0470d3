/*
 * Login server choices listed by LoginServerAdapter. ANY means the load balancer. Its name "Any"
 * matches WebServer.ANY, which ServerAdapter saves as the default selection, so ANY starts out
 * ticked.
 */
package app.config;

public enum LoginServer implements ServerOption {

    ANY("Any", "Use Load Balancer"),
    AL1("AL1", "login-01.example Site A"),
    AL2("AL2", "login-02.example Site A"),
    BL1("BL1", "login-03.example Site B"),
    BL2("BL2", "login-04.example Site B")
    ;

    private String name;

    private String description;

    LoginServer(String name, String description) {
        this.name = name;
        this.description = description;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
