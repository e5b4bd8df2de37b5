// Stand-in for the OtoPlug BLE device and its SDK, which can't be had: a simulated connection that the
// "connect" and "disconnect" commands change; every command is answered with its result and the connection state.
package kr.co.renlavel.otoplugble

import org.json.JSONObject

class OtoPlugBle {
    private var connected = false

    fun control(param: JSONObject): JSONObject {
        val command = param.optString(COMMAND)
        val ok = when (command) {
            "connect" -> true.also { connected = true }
            "disconnect" -> true.also { connected = false }
            "state" -> true
            else -> false
        }
        return JSONObject().put(COMMAND, command).put("result", if (ok) "ok" else "error")
            .put("state", if (connected) "connected" else "disconnected")
    }

    companion object {
        const val COMMAND = "command"
    }
}
