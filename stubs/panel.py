#!/usr/bin/env python3
"""Stand-in for the panel server that LoginActivity asks (it can't be had here).

Usage: python3 stubs/panel.py PORT [DATAFILE]   (DATAFILE defaults to stubs/panel.json)

Serves GET /apk/auth.php?code=CODE on 127.0.0.1:PORT, also when asked as an HTTP proxy
with the absolute URL. The data file maps each activation code to the panel's answer for it
(user_info, server_info, categories, available_channels); an unknown code gets
{"user_info":{"auth":0}}.
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

PORT = int(sys.argv[1])
DATA = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(__file__), "panel.json")
with open(DATA, encoding="utf-8") as f:
    ACCOUNTS = json.load(f)


class Panel(BaseHTTPRequestHandler):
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
