#!/usr/bin/env python3
"""Stand-in for the panel server that LoginActivity asks (it can't be had here).

Usage: python3 stubs/panel.py PORT CERTFILE KEYFILE [DATAFILE]   (DATAFILE defaults to stubs/panel.json)

Serves GET /apk/auth.php?code=CODE on 127.0.0.1:PORT, also as an HTTPS proxy: it answers a
CONNECT tunnel with TLS as the panel host, with the certificate in CERTFILE and its key in KEYFILE.
The data file maps each activation code to the panel's answer for it (user_info, server_info,
categories, available_channels); an unknown code gets {"user_info":{"auth":0}}.
"""
import json
import os
import ssl
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

PORT = int(sys.argv[1])
TLS = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
TLS.load_cert_chain(sys.argv[2], sys.argv[3])
DATA = sys.argv[4] if len(sys.argv) > 4 else os.path.join(os.path.dirname(__file__), "panel.json")
with open(DATA, encoding="utf-8") as f:
    ACCOUNTS = json.load(f)


class Panel(BaseHTTPRequestHandler):
    def do_CONNECT(self):
        self.send_response(200)
        self.end_headers()
        self.connection = TLS.wrap_socket(self.connection, server_side=True)
        self.rfile = self.connection.makefile("rb")
        self.wfile = self.connection.makefile("wb")
        self.handle_one_request()

    def do_GET(self):
        url = urlsplit(self.path)
        if url.path != "/apk/auth.php":
            self.send_error(404)
            return
        code = parse_qs(url.query).get("code", [""])[0]
        body = json.dumps(ACCOUNTS.get(code, {"user_info": {"auth": 0}})).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


ThreadingHTTPServer(("127.0.0.1", PORT), Panel).serve_forever()
