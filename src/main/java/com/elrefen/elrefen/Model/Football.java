/*
 * Plain holder for one match: the constructor takes fourteen values in a fixed order and the
 * getters read them back. Nothing shown changes them after construction. Thirteen of the values
 * are Strings, so swapped arguments still compile. Callers must follow the declared order, as
 * FootballTest does when it passes time formatted HH:mm:ss and date as yyyy-MM-dd.
 */
package com.elrefen.elrefen.Model;

/**
 * One match of the football list with the first channel that shows it. header marks the first
 * match of its league.
 */
public class Football {
    private String id;
    /**
     * A boxed Boolean, so it can be null. Unboxing getHeader() into a boolean would then throw.
     */
    private Boolean header;
    private String leauge;
    private String timestamp;
    private String time;
    private String date;
    private String matchEnd;
    private String teamName1;
    private String teamName2;
    private String teamLogo1;
    private String teamLogo2;
    private String name;
    private String image;
    private String categoryid;

    public Football(String id, Boolean header, String leauge, String timestamp, String time, String date, String matchEnd,
                    String teamName1, String teamName2, String teamLogo1, String teamLogo2,
                    String name, String image, String categoryid) {
        this.id = id;
        this.header = header;
        this.leauge = leauge;
        this.timestamp = timestamp;
        this.time = time;
        this.date = date;
        this.matchEnd = matchEnd;
        this.teamName1 = teamName1;
        this.teamName2 = teamName2;
        this.teamLogo1 = teamLogo1;
        this.teamLogo2 = teamLogo2;
        this.name = name;
        this.image = image;
        this.categoryid = categoryid;
    }

    public String getId() {
        return id;
    }

    public Boolean getHeader() {
        return header;
    }

    public String getLeauge() {
        return leauge;
    }

    public String getTime() {
        return time;
    }

    public String getDate() {
        return date;
    }

    public String getTeamName1() {
        return teamName1;
    }

    public String getTeamName2() {
        return teamName2;
    }

    public String getTeamLogo1() {
        return teamLogo1;
    }

    public String getTeamLogo2() {
        return teamLogo2;
    }
}
