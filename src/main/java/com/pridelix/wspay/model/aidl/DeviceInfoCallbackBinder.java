/*
 * Receives device info from the remote service and stores its map as the manager's deviceInfo,
 * replacing the old map. It then unbinds the manager's connection.
 */
package com.pridelix.wspay.model.aidl;

class DeviceInfoCallbackBinder extends DeviceInfoCallbackStub {
    final DeviceInfoConnection connection;

    DeviceInfoCallbackBinder(DeviceInfoConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onDeviceInfo(DevideInfoParcelable parcelable) {
        connection.manager.deviceInfo = parcelable.getDataMap();
        connection.manager.context.unbindService(connection.manager.connection);
    }
}
