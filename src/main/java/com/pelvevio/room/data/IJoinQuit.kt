package com.pelvevio.room.data

/**
 * <pre>
 * Module:      IJoinQuit
 * Desc:        IJoinQuit
</pre> *
 */
interface IJoinQuit
