// Stand-in for OpenInstall's AppData (channel and custom data of a wake-up).
package com.fm.openinstall.model;

public class AppData {
    public String channel;
    public String data;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "AppData{channel='" + channel + "', data='" + data + "'}";
    }
}
