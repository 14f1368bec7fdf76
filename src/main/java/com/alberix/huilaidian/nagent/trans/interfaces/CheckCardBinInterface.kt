/*
 * Declares an empty interface with no members to implement.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

interface CheckCardBinInterface {

}
