/*
 * Holds XMPP connection settings that only the nine-argument constructor can set, since there are
 * no setters. Only host, resource, serverName and user have getters, and each returns an empty
 * string in place of null. toString is built from those four fields plus port.
 */
package com.calrevex.one.service.xmpp;

public class XmppAccount {

    private String host;

    private int port;

    private String resource;

    private String serverName;

    private String user;

    private String password;

    private boolean useTls;

    private int priority;

    private String displayName;

    public XmppAccount() {
    }

    public XmppAccount(String host,
                       int port,
                       String resource,
                       String serverName,
                       String user,
                       String password,
                       boolean useTls,
                       int priority,
                       String displayName) {

        this.host = host;

        this.port = port;

        this.resource = resource;

        this.serverName = serverName;

        this.user = user;

        this.password = password;

        this.useTls = useTls;

        this.priority = priority;

        this.displayName = displayName;
    }

    public String getHost() {
        return host != null ? host : "";
    }

    public String getResource() {
        return resource != null ? resource : "";
    }

    public String getServerName() {
        return serverName != null ? serverName : "";
    }

    public String getUser() {
        return user != null ? user : "";
    }

    @Override
    public String toString() {

        // Example: user u, host h, port 5222, resource r and no server name gives u@h:5222/r. An
        // account made with the no-argument constructor gives @:0. The password never appears.
        String res = !getResource().equals("") ? "/" + getResource() + "" : "";
        String sn = !getServerName().equals("") ? " sn:" + getServerName() : "";
        String fmt = "%s@%s:%s%s%s";

        return String.format(fmt, getUser(), getHost(), port, res, sn);
    }
}
