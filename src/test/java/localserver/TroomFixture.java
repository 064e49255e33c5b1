package localserver;

/** A live personal room owned by a user only the server knows, for the room tests. */
public final class TroomFixture {

    private TroomFixture() {
    }

    public static RoomRoutes.Room liveRoom(Store.User owner, String name) {
        RoomRoutes.Room room = new RoomRoutes.Room(String.valueOf(RoomRoutes.NEXT_PRID.getAndIncrement()), owner.uid);
        room.name = name;
        room.status = 0;
        RoomRoutes.BY_PRID.put(room.prid, room);
        RoomRoutes.BY_LIVEID.put(room.liveid, room);
        owner.prid = room.prid;
        return room;
    }
}
