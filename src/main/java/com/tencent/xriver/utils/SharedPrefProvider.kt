/*
 * A ContentProvider that exposes one SharedPreferences file through content URIs, whose path
 * carries a type code, the preference key and, for reads, an encoded default value. insert writes
 * through the editor branch chosen by the type code. query returns the stored value in a
 * MatrixCursor whose column is named after the key. delete removes one key or clears the file. The
 * helper methods build these URIs and send them through a caller-supplied ContentResolver, so they
 * reach whichever provider the resolver finds for the authority. onCreate must run first because
 * it initializes sharedPreference.
 */
package com.tencent.xriver.utils

import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor; an
 * instance created through it uses the file "DEFAULT" in MODE_PRIVATE.
 */
class SharedPrefProvider(private val preferenceName: String = "DEFAULT", private val mode: Int = Context.MODE_PRIVATE) : ContentProvider() {

    companion object {
        private var authority = "com.xriver.utils.sharedpreflibrary"
    }

    private lateinit var sharedPreference: SharedPreferences
    private val contentUri: Uri = Uri.parse("content://$authority/sharedpref")

    // Identifier for each of the content types this provider handles.
    private val typeString = "1"
    private val typeInt = "2"
    private val typeBoolean = "3"
    private val typeFloat = "4"
    private val typeLong = "5"
    private val typeStringSet = "6"
    private val typeContains = "7"
    private val typeAll = "8"

    override fun onCreate(): Boolean {
        sharedPreference = context!!.getSharedPreferences(preferenceName, mode)
        return true
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        if(values!=null) {
            val preferenceKey = uri.pathSegments[2]
            val contentType = uri.pathSegments[1]
            with(sharedPreference.edit()) {
                // An unrecognised type code puts nothing, but apply still runs on the empty editor
                // and the method still returns a URI.
                when (contentType) {
                    typeString -> {
                        val value = values.getAsString(preferenceKey)
                        this.putString(preferenceKey, value)
                    }
                    typeInt -> {
                        val value = values.getAsInteger(preferenceKey)
                        this.putInt(preferenceKey, value)
                    }
                    typeBoolean -> {
                        val value = values.getAsBoolean(preferenceKey)
                        this.putBoolean(preferenceKey, value)
                    }
                    typeFloat -> {
                        val value = values.getAsFloat(preferenceKey)
                        this.putFloat(preferenceKey, value)
                    }
                    typeLong -> {
                        val value = values.getAsLong(preferenceKey)
                        this.putLong(preferenceKey, value)
                    }
                    typeStringSet -> {
                        val value = values.getAsString(preferenceKey)
                        // String sets travel as one "|"-joined string; "a|b|a" is stored as
                        // {"a","b"}, so duplicates and order are lost, and an empty string becomes
                        // a set holding one empty string.
                        this.putStringSet(preferenceKey, value.split("|").toSet())
                    }
                }
                this.apply()
            }
        }
        // The returned URI is always contentUri with id 1, whatever key was written.
        return ContentUris.withAppendedId(contentUri, 1)
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        var cursor = MatrixCursor(arrayOf(uri.pathSegments[2]))
        val contentType = uri.pathSegments[1]
        // Each branch decodes the default differently: string drops a leading character, boolean
        // treats any integer above 0 as true, and the string-set branch ignores it.
        val defValue = uri.pathSegments[3]
        when(contentType){
            typeString -> {
                val value = sharedPreference.getString(uri.pathSegments[2], defValue.substring(1))
                cursor.addRow(arrayOf(value))
            }
            typeInt ->{
                val value = sharedPreference.getInt(uri.pathSegments[2], defValue.toInt())
                cursor.addRow(arrayOf(value))
            }
            typeBoolean ->{
                val value = sharedPreference.getBoolean(uri.pathSegments[2], defValue.toInt() > 0 )
                cursor.addRow(arrayOf(value))
            }
            typeFloat ->{
                val value = sharedPreference.getFloat(uri.pathSegments[2], defValue.toFloat())
                cursor.addRow(arrayOf(value))
            }
            typeLong ->{
                val value = sharedPreference.getLong(uri.pathSegments[2], defValue.toLong())
                cursor.addRow(arrayOf(value))
            }
            typeStringSet ->{
                // When the set is absent, no row is added, so callers see an empty cursor rather
                // than a default.
                val value = sharedPreference.getStringSet(uri.pathSegments[2], null)
                if(value!=null) {
                    cursor.addRow(arrayOf(value.joinToString("|")))
                }
            }
            typeContains ->{
                val status = sharedPreference.contains(uri.pathSegments[2])
                cursor.addRow(arrayOf(status))
            }
            // Replaces the single-column cursor with one whose columns are all stored keys and
            // whose one row holds their values, both taken from the same map so they line up.
            typeAll ->{
                val all = sharedPreference.all
                val tmpCursor = MatrixCursor(all.keys.toTypedArray())
                cursor = tmpCursor
                cursor.addRow(all.values.toTypedArray())
            }
        }
        return cursor
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        // Writes the same way insert does and reports 1 regardless of the outcome.
        insert(uri, values)
        return  1
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        // A path with a key segment, such as /sharedpref/1/name, removes that key synchronously
        // with commit and returns 1 only if the write succeeded; a shorter path clears every key
        // and returns how many existed beforehand.
        if(uri.pathSegments.size>2){
            val status = sharedPreference.edit().remove(uri.pathSegments[2]).commit()
            if(status) return 1
            else return 0
        }else{
            val count = sharedPreference.all.size
            sharedPreference.edit().clear().apply()
            return count
        }
    }

    override fun getType(uri: Uri): String ?{
        return uri.toString()
    }

    private fun buildUri(valType:String, key:String, defValue:String): Uri {
        return Uri.parse(contentUri.toString() + "/$valType/" + key +"/"+ defValue)
    }
    private fun buildStringUri(key:String, defValue:String = ""): Uri {
        // The "=" prefix keeps the default segment non-empty even when the default is "", for
        // example .../1/name/= , and query strips it with substring(1).
        return Uri.parse(contentUri.toString() + "/$typeString/" + key +"/="+ defValue)
    }
    private fun buildBooleanUri(key:String, defValue: Boolean = false): Uri {
        // Booleans are encoded as 1 or 0; query turns them back with toInt() > 0.
        return Uri.parse(contentUri.toString() + "/$typeBoolean/" + key +"/"+ if (defValue) 1 else 0)
    }
    /**
     *
     * Reads a string or boolean value through the provider using the given resolver.
     *
     */
    fun getString(contentResolver: ContentResolver, pref: String, defaultVal: String): String{
        val valuesCursor = contentResolver.query(buildStringUri(pref, defaultVal), null, null, null, null)
        if(valuesCursor!=null && valuesCursor.moveToFirst()){
            // The column is looked up by the key, because query names its only column after
            // pathSegments[2].
            val value = valuesCursor.getString(valuesCursor.getColumnIndex(pref))
            valuesCursor.close()
            return value
        }
        valuesCursor?.close()
        return defaultVal
    }

    /**
     *
     * Stores a value through the provider using the given resolver.
     *
     */
    fun putString(contentResolver: ContentResolver, pref: String, value:String): Uri?{
        val values = ContentValues()
        values.put(pref, value)
        // insert ignores the default segment that buildStringUri appends.
        return contentResolver.insert(buildStringUri(pref), values)
    }

    fun getBoolean(contentResolver: ContentResolver, pref: String, defaultValue: Boolean): Boolean{
        val valuesCursor = contentResolver.query(buildBooleanUri(pref, defaultValue), null, null, null, null)
        if(valuesCursor!=null && valuesCursor.moveToFirst()){
            // query adds a Boolean to the row, and MatrixCursor's getString returns its text
            // "true" or "false", which toBoolean parses back.
            val value = valuesCursor.getString(valuesCursor.getColumnIndex(pref))
            valuesCursor.close()
            return value.toBoolean()
        }
        valuesCursor?.close()
        return defaultValue
    }
    fun putBoolean(contentResolver: ContentResolver, pref: String, value:Boolean){
        val values = ContentValues()
        // insert reads this back with getAsBoolean under the same key; the false default that
        // buildBooleanUri adds to the URI is ignored when writing.
        values.put(pref, value)
        contentResolver.insert(buildBooleanUri(pref), values)
    }

}
