-- Stand-in for the chat server (the app's XMPP server, an Openfire host that can't be had): Debian's
-- prosody on the loopback interface only, one domain, plain password login without encryption and
-- without certificates. start.sh runs it with this file and registers the seeded users.
run_as_root = true
daemonize = true
pidfile = "/tmp/quavivex-prosody/prosody.pid"
data_path = "/tmp/quavivex-prosody/data"
log = { info = "/tmp/quavivex-prosody/prosody.log" }
certificates = "/tmp/quavivex-prosody"

interfaces = { "127.0.0.1" }
c2s_ports = { 15222 }
c2s_direct_tls_ports = {}
s2s_ports = {}
http_ports = {}
https_ports = {}

modules_enabled = { "roster", "saslauth", "disco", "ping", "presence", "posix" }
modules_disabled = { "s2s", "tls", "http", "offline" }

authentication = "internal_plain"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = false
storage = "internal"

VirtualHost "localhost"
