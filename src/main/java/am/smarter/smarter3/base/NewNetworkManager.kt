/*
 * Maps network operations onto CloudManager reads and writes, and reports each result through a
 * listener interface. Most methods are a single read or write. The multi-step ones chain their
 * calls: a rename writes the name and then reads the record to update every member's index, a
 * create writes the record and then the owner's index, and a delete reads the membership, clears
 * those index entries and then removes the record. The current network comes from Controller and
 * the signed-in user from Dependencies. childKeys turns a snapshot's children into a list of ids.
 */
package am.smarter.smarter3.base

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

/**
 * Reads and writes networks/<id>: name, owner (a user id), members/<uid> = true,
 * pending_members/<uid> = true (invited, not yet joined) and associated_devices/<deviceId> = name.
 * Each member also lists the network in users/<uid>/networks_index/<networkId> = name.
 */
class NewNetworkManager : INewNetworkManager {

    /**
     * This is null when nobody is signed in. In getDataNetwork that makes isOwner false, since
     * ownerUserID is never null.
     */
    private fun currentUserId(): String? = Dependencies.INSTANCE.userManager.getCurrentUserID()

    /**
     * Renames the current network, then the entry in every member's networks_index, so each
     * member's network list shows the new name.
     */
    override fun setNameNetwork(newName: String, listener: INewNetworkManager.FinishUploadName) {
        // A blank name such as "  " is rejected. Any other name is stored exactly as given,
        // without trimming.
        if (newName.isBlank()) {
            listener.error()
            return
        }
        // The network object is captured before the write, and this same object is renamed locally
        // once the remote write succeeds.
        val network = Controller.INSTANCE.currentNetwork
        val networkId = network.id
        // The trailing "name" selects the child being written. The members are read only after
        // this write has succeeded.
        CloudManager.setNetworkValue(networkId, newName, DatabaseReference.CompletionListener { databaseError, _ ->
            if (databaseError != null) {
                listener.error()
                return@CompletionListener
            }
            CloudManager.addNetworkListener_singleUse(networkId, object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // A LinkedHashSet, so an owner who is also a member gets one index write, not
                    // two.
                    val userIds = LinkedHashSet<String>()
                    (dataSnapshot.child("owner").value as? String)?.let { userIds.add(it) }
                    userIds.addAll(childKeys(dataSnapshot.child("members")))
                    // The signed-in user is added even when absent from owner and members, so the
                    // renamer's own list always gets the new name.
                    currentUserId()?.let { userIds.add(it) }
                    for (userId in userIds) {
                        // These writes pass no listener, and their failures are not reported.
                        // newNameReady is called once they are issued, without waiting for them to
                        // finish.
                        CloudManager.setUserValue(userId, newName, null, "networks_index", networkId)
                    }
                    network.name = newName
                    // The local copy changes only after the remote name write succeeded. A failed
                    // write leaves the local name as it was.
                    Controller.INSTANCE.updateAndSaveNetwork(network)
                    listener.newNameReady()
                }

                override fun onCancelled(databaseError: DatabaseError) {
                    listener.error()
                }
            })
        }, "name")
    }

    override fun addUserInNetworkPendingMember(networkId: String, userID: String, listener: DatabaseReference.CompletionListener) {
        // Marks an invitation only. addUserInNetwork does not clear this entry; that takes a
        // separate removeFromPendingMember call.
        CloudManager.setNetworkValue(networkId, true, listener, "pending_members", userID)
    }

    override fun removeFromPendingMember(networkId: String, userID: String, listener: DatabaseReference.CompletionListener) {
        CloudManager.removeNetworkValue(networkId, listener, "pending_members", userID)
    }

    override fun addUserInNetwork(networkId: String, userID: String, listener: DatabaseReference.CompletionListener) {
        CloudManager.setNetworkValue(networkId, true, listener, "members", userID)
    }

    /**
     * Removes the user from the current network's members. The user's networks_index entry is
     * removed separately, through INewUserManager.removeNetworkInNetworksIndex.
     */
    override fun removeMemberInNetwork(userID: String) {
        // Passes no completion listener, so the caller never learns whether the removal worked.
        CloudManager.removeCurrentNetworkValue(null, "members", userID)
    }

    override fun getNetwork(networkId: String, listener: INewNetworkManager.NetworkListener) {
        CloudManager.addNetworkListener_singleUse(networkId, object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Only the name child is read. Any non-null value is turned into a string, so a
                // stored number 42 gives "42".
                val name = dataSnapshot.value
                if (name != null) {
                    listener.nameNetWork(name.toString())
                } else {
                    listener.nameError()
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                listener.nameError()
            }
        }, "name")
    }

    /**
     * Reads the current network's owner id. A network without an owner, or a failed read, gives
     * no callback.
     */
    override fun getNetworkOwner(listener: INewNetworkManager.NetworkOwner) {
        CloudManager.addCurrentNetworkListener_singleUse(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val owner = dataSnapshot.value
                if (owner != null) {
                    listener.getOwner(owner.toString())
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
            }
        }, "owner")
    }

    /**
     * The id passed here is the network's id (the only caller passes the network id). Gives the
     * network's name, or error when the network does not exist or cannot be read.
     */
    override fun getAllDataNetwork(ownerUserID: String, listener: INewNetworkManager.AllDataNetwork) {
        CloudManager.addNetworkListener_singleUse(ownerUserID, object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val name = dataSnapshot.child("name").value
                // A null snapshot value means the whole record is missing. A record without a name
                // is treated the same way.
                if (dataSnapshot.value != null && name != null) {
                    listener.getDataNetwork(name.toString())
                } else {
                    listener.error()
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                listener.error()
            }
        })
    }

    /**
     * Reads the current network's members and pending members. The owner, given here, is left out
     * of the members list; isOwner tells whether the signed-in user is that owner. A failed read
     * gives no callback.
     */
    override fun getDataNetwork(ownerUserID: String, listener: INewNetworkManager.NetworkData) {
        CloudManager.addCurrentNetworkListener_singleUse(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Example: members A, B and C with owner A gives [B, C]. A pending user who is
                // also a member appears in both lists.
                val members = childKeys(dataSnapshot.child("members")).filter { it != ownerUserID }
                val pending = childKeys(dataSnapshot.child("pending_members"))
                val isOwner = currentUserId() == ownerUserID
                listener.getNetworkListAndPendingList(members, pending, isOwner)
            }

            override fun onCancelled(databaseError: DatabaseError) {
            }
        })
    }

    /**
     * An empty pending list, a missing network or a failed read all give emptyList.
     */
    override fun getListPendingMembersInNetwork(networkId: String, listener: INewNetworkManager.GetList) {
        CloudManager.addNetworkListener_singleUse(networkId, object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // The snapshot here is the pending_members child, so its keys are the invited user
                // ids.
                val pending = childKeys(dataSnapshot)
                if (pending.isEmpty()) {
                    listener.emptyList()
                } else {
                    listener.listReady(pending)
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                listener.emptyList()
            }
        }, "pending_members")
    }

    override fun removeDeviceFromNetwork(networkId: String, productId: String, listener: INewNetworkManager.DeleteDeviceFromNetwork) {
        CloudManager.removeNetworkValue(networkId, DatabaseReference.CompletionListener { databaseError, _ ->
            if (databaseError != null) {
                listener.error()
            } else {
                // removeDelete is the success callback. An error from the removal goes to error.
                listener.removeDelete()
            }
        }, "associated_devices", productId)
    }

    override fun getNumberOfMemberAndPendingUser(listener: INewNetworkManager.GetNumberMemberAndPending) {
        CloudManager.addCurrentNetworkListener_singleUse(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Example: 3 members and 2 pending gives 5. The owner is counted whenever they are
                // listed under members.
                val number = childKeys(dataSnapshot.child("members")).size +
                        childKeys(dataSnapshot.child("pending_members")).size
                listener.getNumber(number)
            }

            override fun onCancelled(databaseError: DatabaseError) {
                listener.error()
            }
        })
    }

    /**
     * Creates a network under a new key with the user as owner and first member, then lists it in
     * the user's networks_index. A blank name or a failed write gives nameError.
     */
    override fun setOwnerNetwork(networkName: String, userUid: String, listener: INewNetworkManager.AddNewNetworkListener) {
        // "  Home " is stored as "Home". A name that is only spaces trims to empty and is
        // rejected.
        val name = networkName.trim()
        if (name.isEmpty() || userUid.isEmpty()) {
            listener.nameError()
            return
        }
        // The new key becomes the network id. The id is used both for the record and for the
        // owner's index entry.
        val networkId = CloudManager.push("networks")
        val members = HashMap<String, Any>()
        members[userUid] = true
        val network = HashMap<String, Any>()
        network["name"] = name
        network["owner"] = userUid
        network["members"] = members
        // The whole map is written in one call, so name, owner and members appear together.
        CloudManager.setNetworkValue(networkId, network, DatabaseReference.CompletionListener { databaseError, _ ->
            if (databaseError != null) {
                listener.nameError()
                return@CompletionListener
            }
            // The index is written only after the record exists. If this write fails, the network
            // stays in place but nameError is still reported.
            CloudManager.setUserValue(userUid, name, DatabaseReference.CompletionListener { indexError, _ ->
                if (indexError != null) {
                    listener.nameError()
                } else {
                    listener.finish()
                }
            }, "networks_index", networkId)
        })
    }

    /**
     * Drops the current network from the networks_index of its owner, members and pending
     * members, then removes networks/<id> itself.
     */
    override fun deleteCurrentNetwork(listener: INewNetworkManager.DeleteNetwork) {
        // The id is read up front, so the rest works on the network that was current when the call
        // started.
        val networkId = Controller.INSTANCE.currentNetwork.id
        CloudManager.addNetworkListener_singleUse(networkId, object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val userIds = LinkedHashSet<String>()
                (dataSnapshot.child("owner").value as? String)?.let { userIds.add(it) }
                userIds.addAll(childKeys(dataSnapshot.child("members")))
                userIds.addAll(childKeys(dataSnapshot.child("pending_members")))
                for (userId in userIds) {
                    // Each index entry is cleared by writing null, with no listener, so these
                    // results are never checked.
                    CloudManager.setUserValue(userId, null, null, "networks_index", networkId)
                }
                // The record removal is issued right after the clears without waiting for them.
                // Only its own result reaches the listener.
                CloudManager.removeNetworkValue(networkId, DatabaseReference.CompletionListener { databaseError, _ ->
                    if (databaseError != null) {
                        listener.error()
                    } else {
                        listener.networkHasBeenDelete()
                    }
                })
            }

            override fun onCancelled(databaseError: DatabaseError) {
                listener.error()
            }
        })
    }

    /**
     * Gives device id -> device name; a network without devices gives an empty map. A failed read
     * gives no callback.
     */
    override fun getDeviceAssociatedDevice(networkId: String, listener: INewNetworkManager.CloudDeviceListener) {
        CloudManager.addNetworkListener_singleUse(networkId, object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val devices = HashMap<String, String>()
                for (child in dataSnapshot.children) {
                    val key = child.key ?: continue
                    // A device with a null value maps to "".
                    devices[key] = child.value?.toString() ?: ""
                }
                listener.onDevicesLoaded(devices)
            }

            override fun onCancelled(databaseError: DatabaseError) {
            }
        }, "associated_devices")
    }

    /**
     * Collects the keys of the direct children in snapshot order and skips null keys. An empty or
     * missing node gives an empty list.
     */
    private fun childKeys(snapshot: DataSnapshot): List<String> {
        val keys = ArrayList<String>()
        for (child in snapshot.children) {
            child.key?.let { keys.add(it) }
        }
        return keys
    }
}
