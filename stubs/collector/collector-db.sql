-- Stand-in statistics tables of a collector's database (the collectors are outside servers that are
-- not on this machine), as the monitor bean's queries read them (monitor.managment.query.QueryGen):
-- one table per data type (monitor.managment.bucket.DBDataType). A row holds the counters of one
-- sample (end_time: the sample's end, UTC; resolution: 1 = 30 seconds, 2 = 5 minutes, 3 = hour,
-- 4 = day, 5 = month) of the traffic of one VC of a device (device_id: the device's id, line_id,
-- pipe_id, vc_id: the local ids of its line, pipe and VC); the conversation statistics and HTTP CDRs
-- also name the protocol (service_type, service_value, as ProtocolDefiner), the hosts or the domain.
-- The columns added at the end are added to the tables of an earlier run too.
-- Made by stubs/collector/collector-db.sh.
CREATE TABLE IF NOT EXISTS vc_statistics (
    end_time TIMESTAMP NOT NULL,
    resolution INTEGER NOT NULL,
    device_id INTEGER NOT NULL,
    line_id INTEGER NOT NULL,
    pipe_id INTEGER NOT NULL,
    vc_id INTEGER NOT NULL,
    octets_in BIGINT NOT NULL DEFAULT 0,
    octets_out BIGINT NOT NULL DEFAULT 0,
    packets_in BIGINT NOT NULL DEFAULT 0,
    packets_out BIGINT NOT NULL DEFAULT 0,
    live_connections BIGINT NOT NULL DEFAULT 0,
    new_connections BIGINT NOT NULL DEFAULT 0,
    dropped_connections BIGINT NOT NULL DEFAULT 0
);
CREATE TABLE IF NOT EXISTS conversation_statistics (
    end_time TIMESTAMP NOT NULL,
    resolution INTEGER NOT NULL,
    device_id INTEGER NOT NULL,
    line_id INTEGER NOT NULL,
    pipe_id INTEGER NOT NULL,
    vc_id INTEGER NOT NULL,
    service_type INTEGER NOT NULL,
    service_value INTEGER NOT NULL,
    internal_host VARCHAR(64) NOT NULL,
    external_host VARCHAR(64) NOT NULL,
    octets_in BIGINT NOT NULL DEFAULT 0,
    octets_out BIGINT NOT NULL DEFAULT 0,
    packets_in BIGINT NOT NULL DEFAULT 0,
    packets_out BIGINT NOT NULL DEFAULT 0,
    live_connections BIGINT NOT NULL DEFAULT 0,
    new_connections BIGINT NOT NULL DEFAULT 0,
    retransmitted_tcp_data_segments_in BIGINT NOT NULL DEFAULT 0,
    total_tcp_data_segments_in BIGINT NOT NULL DEFAULT 0,
    retransmitted_tcp_data_segments_out BIGINT NOT NULL DEFAULT 0,
    total_tcp_data_segments_out BIGINT NOT NULL DEFAULT 0,
    qos_dropped_octets_in BIGINT NOT NULL DEFAULT 0,
    qos_dropped_octets_out BIGINT NOT NULL DEFAULT 0
);
CREATE TABLE IF NOT EXISTS http_cdr (
    end_time TIMESTAMP NOT NULL,
    resolution INTEGER NOT NULL,
    device_id INTEGER NOT NULL,
    line_id INTEGER NOT NULL,
    pipe_id INTEGER NOT NULL,
    vc_id INTEGER NOT NULL,
    domain_name VARCHAR(255) NOT NULL,
    octets_in BIGINT NOT NULL DEFAULT 0,
    octets_out BIGINT NOT NULL DEFAULT 0
);
ALTER TABLE vc_statistics ADD COLUMN IF NOT EXISTS subscriber_count BIGINT NOT NULL DEFAULT 0;
ALTER TABLE vc_statistics ADD COLUMN IF NOT EXISTS inspected_requests BIGINT NOT NULL DEFAULT 0;
ALTER TABLE vc_statistics ADD COLUMN IF NOT EXISTS dropped_requests BIGINT NOT NULL DEFAULT 0;
ALTER TABLE vc_statistics ADD COLUMN IF NOT EXISTS incoming_voip_calls_duration BIGINT NOT NULL DEFAULT 0;
ALTER TABLE vc_statistics ADD COLUMN IF NOT EXISTS outgoing_voip_calls_duration BIGINT NOT NULL DEFAULT 0;
ALTER TABLE vc_statistics ADD COLUMN IF NOT EXISTS unknown_origin_voip_calls_duration BIGINT NOT NULL DEFAULT 0;
ALTER TABLE http_cdr ADD COLUMN IF NOT EXISTS service_type INTEGER NOT NULL DEFAULT 0;
ALTER TABLE http_cdr ADD COLUMN IF NOT EXISTS service_value INTEGER NOT NULL DEFAULT 0;
