package com.sydelix.lcm.base.utils;

import java.lang.reflect.Method;

/**
 * 处理反射的工具类
 */
public class ReflectUtils {

  /**
   * 执行静态方法
   * @param className 类名
   * @param methodName 方法名字
   * @param args 参数表
   * @return 方法返回值
   * @throws Exception
   */
  public static Object invokeStaticMethod(String className, String methodName, Object[] args)
      throws Exception {
    // The class is looked up by its fully qualified name; an unknown name throws
    // ClassNotFoundException to the caller.
    Class clazz = Class.forName(className);

    Class[] paramTypes = null;
    if (args != null) {
      paramTypes = new Class[args.length];
      for (int i = 0; i < args.length; ++i) {
        // Parameter types come from each argument's runtime class, so only a public method
        // declared with exactly those classes matches; primitive or supertype parameters are not
        // found, and a null element throws.
        paramTypes[i] = args[i].getClass();
      }
    }

    // A null args array looks up the no-argument method.
    Method method = clazz.getMethod(methodName, paramTypes != null ? paramTypes : new Class[0]);
    return method.invoke(null, args);
  }

}
