package com.quaterio.shop;

/**
 * App 应用全局变量控制类
 */
public class AppVariable {
    
    /**
     * Both stay 0 until assigned, so readers must allow for a zero size.
     */
    public static int WIDTH = 0;                // 屏幕宽度
    public static int HEIGHT = 0;               // 屏幕高度
}
