/*
 * Turns raw sector bytes into Base64-encoded 16-byte blocks (BlockData), groups them per sector
 * (SectorData), and carries them in StatusBodyRequest or Sectors, all rendered to JSON by Gson.
 * Every slice goes through the companion's toBlockData. StatusRequest itself adds no fields.
 */
package by.sydetro.android.troika.troikasdk.http.models

import by.sydetro.android.troika.troikasdk.utils.Base64

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class StatusRequest : BaseRequest() {

    override fun setBody(body: String): StatusRequest {
        this.body = body
        return this
    }

    override fun setSessionId(sessionId: String?) = apply {
        this.sessionId = sessionId
    }

    override fun toString(): String = Gson().toJson(this)

    class BlockData {

        @SerializedName("number")
        private var sectorIndex: Int = 0

        @SerializedName("data")
        private var data: String = ""

        fun setData(data: String): BlockData {
            this.data = data
            return this
        }

        fun setSectorIndex(sectorIndex: Int): BlockData {
            this.sectorIndex = sectorIndex
            return this
        }

        // Always takes the fourth block: toBlockData(3, …) copies bytes 48 to 63, so a 64-byte
        // sector yields its last block. An array shorter than 64 bytes makes copyOfRange throw.
        fun setData(sectorData: ByteArray): BlockData {
            this.data = toBlockData(3, sectorData)
            return this
        }

        fun getData(): String = data

        fun getSectorIndex(): Int = sectorIndex

    }

    class SectorData {

        @SerializedName("number")
        private var sectorIndex: Int = 0

        @SerializedName("key_id")
        private var keyId: Int = 0

        @SerializedName("blocks")
        private var blocks: MutableList<BlockData> = mutableListOf()

        fun setKeyId(keyId: Int): SectorData {
            this.keyId = keyId
            return this
        }

        fun setSectorIndex(sectorIndex: Int): SectorData {
            this.sectorIndex = sectorIndex
            return this
        }

        /**
         * Replaces any earlier blocks. The range stops one short of size / 16, so the last whole
         * block is skipped. For example, 64 bytes give blocks 0 to 2, 70 bytes give the same
         * because the spare bytes are dropped, and anything under 32 bytes gives no blocks.
         */
        fun setBlocks(sectorData: ByteArray): SectorData {
            blocks = mutableListOf()
            for (i in 0 until (sectorData.size / 16) - 1) {
                blocks.add(
                    BlockData()
                        .setSectorIndex(i)
                        .setData(toBlockData(i, sectorData))
                )
            }
            return this
        }

        fun setBlocks(blocks: MutableList<BlockData>): SectorData {
            this.blocks = blocks
            return this
        }

        fun getBlocks(): MutableList<BlockData> = blocks

        fun getSectorIndex(): Int = sectorIndex

    }

    class Sectors {

        @SerializedName("sectors")
        private var sectors: MutableList<SectorData> = mutableListOf()

        fun setSectors(sectors: MutableList<SectorData>): Sectors {
            this.sectors = sectors
            return this
        }

        fun getSectors(): MutableList<SectorData> = sectors

        fun sectorsToString(): String = Gson().toJson(this)

    }

    class StatusBodyRequest {

        @SerializedName("term_serial")
        private var deviceId: String? = null

        @SerializedName("sectors")
        private var sectors: MutableList<SectorData> = mutableListOf()

        @SerializedName("keys")
        var keys: MutableList<BlockData> = mutableListOf()

        fun setDeviceId(deviceId: String?): StatusBodyRequest {
            this.deviceId = deviceId
            return this
        }

        fun setSectors(sectors: MutableList<SectorData>): StatusBodyRequest {
            this.sectors = sectors
            return this
        }

        fun setKeys(keys: MutableList<BlockData>): StatusBodyRequest {
            this.keys = keys
            return this
        }

        fun getDeviceId(): String? = deviceId

        fun getSectors(): MutableList<SectorData> = sectors

        /**
         * A serialization failure is swallowed and yields an empty string instead of JSON.
         */
        override fun toString(): String {
            return try {
                Gson().toJson(this)
            } catch (e: Exception) {
                ""
            }
        }
    }

    companion object {

        /**
         * Encodes bytes n*16 up to (n+1)*16, exclusive; for n = 2 that is bytes 32 to 47. It
         * throws when the array is shorter than (n+1)*16 bytes.
         */
        private fun toBlockData(n: Int, blocksData: ByteArray): String {
            return Base64.encode(
                blocksData.copyOfRange(
                    n * 16,
                    (n + 1) * 16
                )
            )
        }

    }

}
