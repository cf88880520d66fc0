/*
 * Plain holder for one configuration entry: its id, its value and whether it is shown to the
 * client.
 */
package com.calvolio.corelib.entity;

public class ConfigItem {
    public String id;//配置项目总览
    public String value;//配置项目值
    public boolean showToClient;//配置项目是否显示
}
