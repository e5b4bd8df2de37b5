// Stand-in for the sign-in SDK's types, which can't be had: App only declares fields of them.
package com.stealien.simpleauth

class Core

class SimpleAuth

class SimpleAuthReal
