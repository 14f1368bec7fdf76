/*
 * Login response wrapper whose body type is User.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class LoginRsp : PublicRsp<User>()
