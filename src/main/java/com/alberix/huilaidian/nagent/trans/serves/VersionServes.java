/*
 * Declares the version check, whose only argument is the result callback.
 */
package com.alberix.huilaidian.nagent.trans.serves;

import com.alberix.huilaidian.nagent.trans.TransResult;

/**
  *检查版本
 */
public interface VersionServes {


    void getVersionInfo(TransResult transResult);

}
