/*
 * Web server choices listed by ServerAdapter. ANY means the load balancer, followed by five
 * servers at each of two sites. ServerAdapter saves a choice by getName, for example "AW3", and
 * seeds the preference with "Any".
 */
package app.config;

public enum WebServer implements ServerOption {

    ANY("Any", "Use Load Balancer"),
    AW1("AW1", "web-01.example Site A"),
    AW2("AW2", "web-02.example Site A"),
    AW3("AW3", "web-03.example Site A"),
    AW4("AW4", "web-04.example Site A"),
    AW5("AW5", "web-05.example Site A"),
    BW1("BW1", "web-06.example Site B"),
    BW2("BW2", "web-07.example Site B"),
    BW3("BW3", "web-08.example Site B"),
    BW4("BW4", "web-09.example Site B"),
    BW5("BW5", "web-10.example Site B")
    ;

    private String name;

    private String description;

    WebServer(String name, String description) {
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
