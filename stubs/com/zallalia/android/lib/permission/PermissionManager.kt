// Stands in for the renamed private framework's runtime-permission manager (com.zallalia.android.lib.permission.PermissionManager).
package com.zallalia.android.lib.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Permission groups (an id standing for one or more Android permissions, each with a title, a
 * scene text and a content text) and the request flow: checkPermission grants at once when
 * everything is granted, else opens the given permissions activity, which asks the user and
 * reports to the callback. Denials are remembered with their time.
 */
object PermissionManager {

    /** Results of a permission request. */
    interface b {
        /** The user turned the request down in the app's own dialog. */
        fun a(scene: String, permissionGroupID: String, permission: String)

        /** The system denied [permission]. */
        fun b(scene: String, permissionGroupID: String, permission: String)

        /** The request could not be made. */
        fun c(msg: String)

        /** Every permission asked for is granted. */
        fun onSuccess()
    }

    const val EXTRA_REQUEST_ID = "permission_request_id"
    const val EXTRA_SCENE = "permission_scene"
    const val EXTRA_PERMISSIONS = "permission_list"
    const val EXTRA_GROUPS = "permission_groups"
    const val EXTRA_SHOW_DIALOG = "permission_show_dialog"

    private const val PREF_NAME = "zixie_permission"
    private const val KEY_DENY_PREFIX = "deny_"

    private val groups = ConcurrentHashMap<String, ConcurrentHashMap<String, List<String>>>()
    private val descs = ConcurrentHashMap<String, String>()
    private val scenes = ConcurrentHashMap<String, String>()
    private val contents = ConcurrentHashMap<String, String>()
    private val callbacks = ConcurrentHashMap<Int, b>()
    private val requestIds = AtomicInteger(1)
    private var appContext: Context? = null

    private fun key(groupId: String, permission: String) = "$groupId|$permission"

    /** Registers [permissions] as group [groupId] under its key permission [permission]. */
    @JvmStatic
    fun addPermissionGroup(groupId: String, permission: String, permissions: List<String>) {
        groups.getOrPut(groupId) { ConcurrentHashMap() }[permission] = ArrayList(permissions)
    }

    @JvmStatic
    fun addPermissionGroupDesc(groupId: String, permission: String, desc: String) {
        descs[key(groupId, permission)] = desc
    }

    @JvmStatic
    fun addPermissionGroupScene(groupId: String, permission: String, scene: String) {
        scenes[key(groupId, permission)] = scene
    }

    @JvmStatic
    fun addPermissionGroupContent(groupId: String, permission: String, content: String) {
        contents[key(groupId, permission)] = content
    }

    /** The title text of [permission] in any group ("" when none was given). */
    internal fun getPermissionDesc(permission: String): String = textOf(descs, permission)

    /** The scene text of [permission] in any group. */
    internal fun getPermissionScene(permission: String): String = textOf(scenes, permission)

    /** The content text of [permission] in any group. */
    internal fun getPermissionContent(permission: String): String = textOf(contents, permission)

    private fun textOf(map: Map<String, String>, permission: String): String {
        for ((k, v) in map) {
            if (k.endsWith("|$permission")) {
                return v
            }
        }
        for ((groupId, members) in groups) {
            for ((keyPermission, list) in members) {
                if (list.contains(permission)) {
                    map[key(groupId, keyPermission)]?.let { return it }
                }
            }
        }
        return ""
    }

    @JvmStatic
    fun isAllPermissionOK(context: Context?, vararg permissions: String): Boolean =
        isAllPermissionOK(context, permissions.toList())

    @JvmStatic
    fun isAllPermissionOK(context: Context?, permissions: List<String>): Boolean {
        val ctx = context ?: appContext ?: return false
        return permissions.all {
            ContextCompat.checkSelfPermission(ctx, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    /** When the user last denied [permission] (ms), 0 if never. */
    @JvmStatic
    fun getPermissionGroupDenyTime(permission: String): Long {
        val ctx = appContext ?: return 0L
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getLong(KEY_DENY_PREFIX + permission, 0L)
    }

    internal fun recordDeny(context: Context, permission: String) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
            .putLong(KEY_DENY_PREFIX + permission, System.currentTimeMillis()).apply()
    }

    internal fun clearDeny(context: Context, permission: String) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
            .remove(KEY_DENY_PREFIX + permission).apply()
    }

    /** The Android permissions of the given group ids (an id that is no group stands for itself). */
    internal fun getPermissionsOfGroups(groupIds: List<String>): ArrayList<String> {
        val result = ArrayList<String>()
        for (id in groupIds) {
            val members = groups[id]
            if (members == null) {
                if (!result.contains(id)) result.add(id)
            } else {
                for (list in members.values) {
                    for (p in list) {
                        if (!result.contains(p)) result.add(p)
                    }
                }
            }
        }
        return result
    }

    /**
     * Asks for the permissions of [groupIds] for [scene]: the callback hears onSuccess at once
     * when all are granted; otherwise [activityClass] asks the user ([showDialog]: explain a
     * refusal with the app's dialog).
     */
    @JvmStatic
    fun checkPermission(
        context: Context,
        scene: String,
        showDialog: Boolean,
        activityClass: Class<out Activity>,
        callback: b?,
        groupIds: List<String>
    ) {
        appContext = context.applicationContext ?: context
        val permissions = getPermissionsOfGroups(groupIds)
        if (permissions.isEmpty()) {
            callback?.c("no permission to request")
            return
        }
        if (isAllPermissionOK(context, permissions)) {
            callback?.onSuccess()
            return
        }
        val requestId = requestIds.getAndIncrement()
        if (callback != null) {
            callbacks[requestId] = callback
        }
        val intent = Intent(context, activityClass)
        intent.putExtra(EXTRA_REQUEST_ID, requestId)
        intent.putExtra(EXTRA_SCENE, scene)
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, permissions)
        intent.putStringArrayListExtra(EXTRA_GROUPS, ArrayList(groupIds))
        intent.putExtra(EXTRA_SHOW_DIALOG, showDialog)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            callbacks.remove(requestId)
            callback?.c("start permission page failed: $e")
        }
    }

    internal fun attach(context: Context) {
        if (appContext == null) {
            appContext = context.applicationContext ?: context
        }
    }

    internal fun takeCallback(requestId: Int): b? = callbacks.remove(requestId)
}
