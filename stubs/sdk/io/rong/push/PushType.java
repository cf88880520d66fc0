// Stand-in for RongCloud push's PushType (the vendor push channels).
package io.rong.push;

public enum PushType {
    RONG("RONG"), HUAWEI("HW"), XIAOMI("MI"), OPPO("OPPO"), VIVO("VIVO");

    private final String name;

    PushType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
