/*
 * Maps a response whose body lists sectors and services with named params. Each sector carries key
 * type strings, Base64 key values and Base64 block data. Sector decodes these strings to bytes on
 * access. Keys are decoded again on every read. Block data is decoded once into a map keyed by
 * block number and then cached. setBlocks2write appends three Base64 blocks and drops that cache,
 * so the next read of blocks2write rebuilds the map with them.
 */
package by.sydetro.android.troika.troikasdk.http.models

import by.sydetro.android.troika.troikasdk.Constants
import by.sydetro.android.troika.troikasdk.utils.Base64
import by.sydetro.android.troika.troikasdk.utils.HexUtils

import com.google.gson.annotations.SerializedName

import org.jetbrains.annotations.TestOnly

class ClWriteResponse : BaseXMLResponse<ClWriteResponse.Body>()
{
    override var body: Body?
        get() = super.body
        set(value) {
            super.body = value
        }

    /**
     * Both list setters carry TestOnly, but sectors stays a MutableList, so entries can still be
     * added through the list itself.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    data class Body(
        @SerializedName("sectors") @set:TestOnly var sectors: MutableList<Sector> = mutableListOf(),
        @SerializedName("services") @set:TestOnly var service: List<Service> = emptyList()
    )
    {
        /**
         * Equality and hashing cover the six constructor fields only, and the cached map is left
         * out.
         */
        data class Sector(
            @SerializedName("number") var sectorIndex: Int,
            @SerializedName("write_key_type") var writeKeyType: String = "",
            @SerializedName("write_key_value") var writeKeyValue: String = "",
            @SerializedName("read_key_type") var readKeyType: String = "",
            @SerializedName("read_key_value") var readKeyValue: String = "",
            @SerializedName("blocks") val blocks: MutableList<Block> = mutableListOf()
        )
        {
            /**
             * Decoded on every access with no caching, so a later change to writeKeyValue shows up
             * at once; the !! throws NullPointerException if Base64.decode returns null.
             */
            @get:JvmName("getWriteKey")
            val writeKey: ByteArray
                get() = Base64.decode(writeKeyValue)!!

            @get:JvmName("getReadKey")
            val readKey: ByteArray
                get() = Base64.decode(readKeyValue)!!

            /**
             * Unlike writeKey this has no !!, so the decode result goes to HexUtils as it is.
             */
            val hexWriteKey: String
                get() = HexUtils.toHexString(Base64.decode(writeKeyValue))

            val hexReadKey: String
                get() = HexUtils.toHexString(Base64.decode(readKeyValue))

            /**
             * Null means the map has not been built since creation or the last setBlocks2write.
             */
            private var blocks2writeMap : MutableMap<Int, ByteArray> ?= null

            /**
             * Built from blocks on first read and then cached. setBlocks2write clears the cache, but
             * blocks added to the list directly do not appear in the map. Blocks sharing a number
             * keep the last one's data.
             */
            val blocks2write: Map<Int, ByteArray>
                get() = blocks2writeMap
                    ?: mutableMapOf<Int, ByteArray>()
                        .also {
                            // Cached before the loop fills it, and the same instance is returned,
                            // so later reads skip decoding.
                            blocks2writeMap = it
                            // Each block's data must decode, or the !! throws.
                            blocks.forEach { block ->
                                it[block.number] = Base64.decode(block.data)!!
                            }
                        }

            // Splits the first 48 bytes into three 16-byte blocks numbered 0..2
            fun setBlocks2write(bytes: ByteArray){
                // Cleared first so the next read of blocks2write includes the new blocks.
                blocks2writeMap = null
                // Needs bytes.size >= 48, or System.arraycopy throws IndexOutOfBoundsException;
                // for example, i = 2 copies bytes 32..47 into the start of the clone.
                for(i in 0..2){
                    // The blocks are appended, not replaced. If blocks 0..2 already exist, both
                    // sets stay in the list, and the rebuilt map keeps the new data because it
                    // comes last.
                    blocks.add(
                        Block(
                            i,
                            Base64.encode(Constants.ivBuffer.clone().also { System.arraycopy(bytes, i*16, it, 0, 16) })
                        )
                    )
                }
            }

            // equals() can by generated
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Sector) return false
                // Checks the same six fields that hashCode mixes, so equal sectors hash alike.
                if (sectorIndex != other.sectorIndex) return false
                if (writeKeyType != other.writeKeyType) return false
                if (writeKeyValue != other.writeKeyValue) return false
                if (readKeyType != other.readKeyType) return false
                if (readKeyValue != other.readKeyValue) return false
                if (blocks != other.blocks) return false
                return true
            }

            override fun toString(): String {
                return "Sector(" +
                        "sectorIndex=" + sectorIndex +
                        ", writeKeyType=" + writeKeyType +
                        ", writeKeyValue=" + writeKeyValue +
                        ", readKeyType=" + readKeyType +
                        ", readKeyValue=" + readKeyValue +
                        ", blocks=" + blocks +
                        ")"
            }

            // hashCode() can by generated
            override fun hashCode(): Int {
                // Folds each field in with the multiply-by-31 step, and Int overflow just wraps.
                var result = sectorIndex
                result = 31 * result + writeKeyType.hashCode()
                result = 31 * result + writeKeyValue.hashCode()
                result = 31 * result + readKeyType.hashCode()
                result = 31 * result + readKeyValue.hashCode()
                result = 31 * result + blocks.hashCode()
                return result
            }


            data class Block(
                @SerializedName("number") var number: Int,
                @SerializedName("value") var data: String
            )
        }

        data class Service(
            @SerializedName("name") val name: String = "",
            @SerializedName("params") val desc: List<Param> = mutableListOf()
        )
    }
}
